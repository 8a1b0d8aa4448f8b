/*
 * Reloads the data table bound to a grid from the service and swaps it into the form's document
 * before the grid reloads itself. Arguments are the grid key, an optional refresh flag passed to
 * the grid, an optional source key set on the table's filter, and an optional case-insensitive
 * "new" that marks the loaded table with setNew. The form's filter map is switched to type 2 for
 * the load and restored once the load has run. If the form's data object has no metadata table for
 * the grid's table key, nothing is loaded and true is still returned.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

final class LoadGridFunction extends BaseViewFunctionImpl {
	
	/**
	 * Stored by the constructor; the evaluation below does not read it.
	 */
	private ViewGridFunction gridFunction;

	LoadGridFunction(ViewGridFunction _gridFunction)
	{
		this.gridFunction = _gridFunction;
	}

	@Override
	public final Object evalImpl(String functionName, ViewEvalContext ctx,
			Object[] p, IExecutor executor) throws Throwable {
		
		IForm form = ctx.getForm();
		
		if(p.length <= 0){
			throw new ViewException(117, 
					ViewException.formatMessage(form, 117,
							new Object[] { functionName }));
		}
		Document document = form.getDocument();
		
		String key = TypeConvertor.toString(p[0]);
		boolean refresh = false;
		if (p.length > 1) {
			refresh = TypeConvertor.toBoolean(p[1]);
		}
		String sourceKey = "";
		boolean isNew = false;
		if (p.length > 2) {
			sourceKey = TypeConvertor.toString(p[2]);
		}
		if (p.length > 3) {
			String newStr = TypeConvertor.toString(p[3]);
			// Any other text in p[3] leaves isNew false.
			if ("new".equalsIgnoreCase(newStr)) {
				isNew = true;
			}
		}
		
		MetaForm metaForm = form.getMetaForm();
		IImplGrid im = null;
		// The key must name an IImplGrid; an unknown key throws with the key as the message
		// argument.
		if ((im = (IImplGrid)form.findComponent(key)) == null) {
			throw new ViewException(29, 
					ViewException.formatMessage(form, 29, new Object[] { key }));
		}
		String dataTableKey = im.getTableKey();
		IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(form.getVE());
		
		FilterMap filterMap = form.getFilterMap();
		// The previous type is kept so it can be put back after the load.
		int oldType = filterMap.getType();
		filterMap.setType(2);
		
		ConditionParas condParas = form.getCondParas();
		MetaTable mt = metaForm.getDataSource().getDataObject().getMetaTable(dataTableKey);
		if (mt != null) {
			// The source key is attached to this table's entry in the filter map before loading,
			// so the load sees it.
			filterMap.getTableFilterNotNull(mt.getKey()).setSourceKey(sourceKey);
			// The whole form document is loaded using the filter map's OID, but only the grid's
			// table is taken from the result.
			Document doc = proxy.loadByForm(form, form.getMetaForm(), filterMap.getOID(), filterMap, condParas);
			DataTable dataTable = doc.get(dataTableKey);
			if(isNew){
				dataTable.setNew();
			}
			// Removing first and then adding replaces the table under the same key instead of
			// leaving the old one in place.
			document.remove(dataTableKey);
			document.add(dataTableKey, dataTable);
			filterMap.setType(oldType);
			// Runs after the document holds the new table, so the grid reads the freshly loaded
			// rows.
			im.load(refresh);
		}
		return true;
	}

}
