/*
 * Expression function that stores a DataTable under a key in the Document held by the
 * ViewObjectContext, then returns true.
 */
package com.vellelia.yes.view.parser.var;

import com.vellelia.yes.parser.BaseFunImpl;
import com.vellelia.yes.view.expr.ViewObjectContext;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

final class DocumentSetFun extends BaseFunImpl {
	@Override
	public final Object eval(String funcName, IEvalContext context, Object[] funcParams, IExecutor executor) throws Throwable {
		String key = (String)funcParams[0];
		// The second parameter must be a DataTable. Any other type fails the cast before the
		// document is changed.
		DataTable dataTable = (DataTable)funcParams[1];
		Document document = (Document)((ViewObjectContext)context).getObject();
		document.put(key, dataTable);
		return true;
	}
}
