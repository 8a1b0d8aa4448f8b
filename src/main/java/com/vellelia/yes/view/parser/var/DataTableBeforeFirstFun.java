/*
 * Expression function that calls beforeFirst() on the DataTable held by the ViewObjectContext. It
 * always returns true and ignores parameters.
 */
package com.vellelia.yes.view.parser.var;

import com.vellelia.yes.parser.BaseFunImpl;
import com.vellelia.yes.view.expr.ViewObjectContext;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.datatable.DataTable;

final class DataTableBeforeFirstFun extends BaseFunImpl {
	@Override
	public final Object eval(String funcName, IEvalContext context, Object[] funcParams, IExecutor executor) throws Throwable {
		DataTable dataTable = (DataTable)((ViewObjectContext)context).getObject();
		dataTable.beforeFirst();
		return true;
	}
}
