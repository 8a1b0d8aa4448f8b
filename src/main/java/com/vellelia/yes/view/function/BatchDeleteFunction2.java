/*
 * Implements a view-expression function that deletes the rows selected in a list view and then
 * refreshes that list. The arguments are a data object key, a list view key and an optional OID
 * column name. BatchUtil gathers the selected OIDs from the form, and the service proxy deletes
 * them in one batch call. When the form has a data source, the form's document is reloaded so the
 * list view's table can be swapped in and the list view reloaded.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.util.BatchUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.listview.IListView;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

import java.util.List;

final class BatchDeleteFunction2 extends BaseViewFunctionImpl
{
	private ViewBatchProcessFunction batchFunction;

	BatchDeleteFunction2(ViewBatchProcessFunction batchFunction)
	{
		this.batchFunction = batchFunction;
	}

	@Override
	public final Object evalImpl(final String name, final ViewEvalContext context, final Object[] paras,
			final IExecutor executor) throws Throwable
	{
		IForm formContext = context.getForm();

		// The data object key and the list view key are both required; with fewer arguments
		// ViewException 117 is raised with the function name.
		if (paras.length < 2)
		{
			throw new ViewException(117,
					ViewException.formatMessage(formContext, 117, new Object[] { name }));
		}

		String dataObjectKey = TypeConvertor.toString(paras[0]);
		String lvKey = TypeConvertor.toString(paras[1]);
		// Column read from each selected row; it stays OID unless a third argument names another
		// column.
		String oidField = "OID";
		if (paras.length > 2)
		{
			oidField = TypeConvertor.toString(paras[2]);
		}

		List<Long> selectOIDs = BatchUtil.getSelectOIDs(context.getForm(), lvKey, oidField, false);
		MetaForm metaForm = formContext.getMetaForm();

		IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(formContext.getVE());

		// The deletion runs before the list view lookup, so it happens even when lvKey names no
		// list view on this form; that case then just returns true.
		proxy.batchDeleteData(dataObjectKey, selectOIDs);

		IListView listView = formContext.getLookup().getListView(lvKey);
		if (listView == null)
		{
			return Boolean.TRUE;
		}

		Document doc = formContext.getDocument();
		// Without a data source the document and the list view are left as they are.
		if (metaForm.getDataSource() != null)
		{
			// Reload the list view's table from the server after the deletion
			ConditionParas condParas = formContext.getCondParas();
			Document rootDoc = proxy.loadByForm(formContext, metaForm, doc.getOID(), formContext.getFilterMap(), condParas);
			// Only the lvKey table is taken from the reloaded document, and the rest of the
			// current document is kept; listView.load() runs after the swap so it reads the new
			// table.
			doc.remove(lvKey);
			doc.add(lvKey, rootDoc.get(lvKey));
			listView.load();
		}

		return Boolean.TRUE;
	}
}
