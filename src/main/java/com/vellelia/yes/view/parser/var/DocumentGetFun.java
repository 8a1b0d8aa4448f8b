/*
 * Expression function that returns the DataTable stored under a key in the Document held by the
 * ViewObjectContext.
 */
package com.vellelia.yes.view.parser.var;

import com.vellelia.yes.parser.BaseFunImpl;
import com.vellelia.yes.view.expr.ViewObjectContext;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

final class DocumentGetFun extends BaseFunImpl {
	@Override
	public final Object eval(String funcName, IEvalContext context, Object[] funcParams, IExecutor executor) throws Throwable {
		// The first parameter must be a String, or the cast throws. A missing funcParams[0] throws
		// ArrayIndexOutOfBoundsException.
		String key = (String)funcParams[0];
		Document document = (Document)((ViewObjectContext)context).getObject();
		DataTable dataTable = document.get(key);
		return dataTable;
	}
}
