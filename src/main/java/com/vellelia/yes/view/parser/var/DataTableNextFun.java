/*
 * Expression function that advances the DataTable held by the ViewObjectContext with next() and
 * returns that call's result. Parameters are ignored.
 */
package com.vellelia.yes.view.parser.var;

import com.vellelia.yes.parser.BaseFunImpl;
import com.vellelia.yes.view.expr.ViewObjectContext;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.datatable.DataTable;

final class DataTableNextFun extends BaseFunImpl {
	@Override
	public final Object eval(String funcName, IEvalContext context, Object[] funcParams, IExecutor executor) throws Throwable {
		DataTable dataTable = (DataTable)((ViewObjectContext)context).getObject();
		Object result = dataTable.next();
		return result;
	}
}
