/*
 * Returns the status value from the first row of the main table of the form's current document.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;

final class DocumentStatusGetFunction extends BaseViewFunctionImpl {

	private ViewDocumentFunction documentFunction;

	DocumentStatusGetFunction(ViewDocumentFunction documentFunction) {
		super();
		this.documentFunction = documentFunction;
	}

	@Override
	public final Object evalImpl(String funcKey, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		Document document = context.getForm().getDocument();
		MetaTable metaTable = document.getMetaDataObject().getMainTable();
		// The column key comes from the main table's metadata, so the lookup follows whichever
		// column that table declares as its status column.
		MetaColumn metaColumn = metaTable.getSTATUSColumn();
		DataTable dt = document.get(metaTable.getKey());
		Object status = null;
		// An empty main table yields null rather than an error.
		if (dt.size() > 0) {
			status = dt.getObject(0, metaColumn.getKey());
		}
		return status;
	}

}
