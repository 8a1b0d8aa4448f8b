/*
 * Loads the stored document for one data object and OID through the service proxy. It returns that
 * document with every table positioned on its first row and leaves the form's own document
 * untouched.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

import java.util.Iterator;

final class DocumentLoadFunction extends BaseViewFunctionImpl {

	private ViewDocumentFunction documentFunction;

	DocumentLoadFunction(ViewDocumentFunction documentFunction) {
		super();
		this.documentFunction = documentFunction;
	}

	@Override
	public final Object evalImpl(String funcKey, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		// The data object key is cast, so the first argument must already be a String, while the
		// OID is converted from whatever type the second argument has.
		String dataObjectKey = (String) args[0];
		long oid = TypeConvertor.toLong(args[1]);
		IImplForm form = (IImplForm) context.getForm();
		MetaDataObject metaDataObject = form.getVE().getMetaFactory().getDataObject(dataObjectKey);
		// An unknown data object key raises MetaException, and its message is formatted with the
		// form key rather than the data object key.
		if (metaDataObject == null) {
			throw new MetaException(MetaException.NO_DATAOBJECT_DEFINED, SimpleStringFormat.format(StringTable.getString(form, "", "NoDataObjectDefined"), new Object[] { form.getKey() }));
		}

		IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(form.getVE());

		// The filter map carries the same OID that is passed to the load call.
		FilterMap filterMap = new FilterMap();
		filterMap.setOID(oid);
		Document document = proxy.loadByDataObject(form, metaDataObject, oid, filterMap, null);
		Iterator<DataTable> iter = document.iterator();
		// Each table's cursor is moved to its first row before the document is returned.
		while (iter.hasNext()) {
			DataTable myDataTable = iter.next();
			myDataTable.first();
		}
		return document;
	}

}
