/*
 * Expression function returning the row count from size() of the DataTable held by the
 * ViewObjectContext, boxed as an Integer. Parameters are ignored.
 */
package com.vellelia.yes.view.parser.var;

import com.vellelia.yes.parser.BaseFunImpl;
import com.vellelia.yes.view.expr.ViewObjectContext;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.datatable.DataTable;

final class DataTableSizeFun extends BaseFunImpl {
	@Override
	public final Object eval(String funcName, IEvalContext context, Object[] funcParams, IExecutor executor) throws Throwable {
		DataTable dataTable = (DataTable)((ViewObjectContext)context).getObject();
		int result = dataTable.size();
		return result;
	}
}
