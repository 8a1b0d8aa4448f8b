/*
 * Runs an SQL query passed as the first argument, with the remaining arguments as parameters in
 * order, and returns one value: the first column of the first row, or null when no row comes back.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

import java.util.ArrayList;
import java.util.List;

final class QueryValueFunction extends BaseViewFunctionImpl {
	private ViewQueryFunction queryFunction;
	
	QueryValueFunction(ViewQueryFunction queryFunction) {
		this.queryFunction = queryFunction;
	}

	@Override
	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor)
			throws Throwable {
		IForm form = context.getForm();
		String key = args[0].toString(); // Sql语句
		IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(form.getVE());
		List<Object> paraList = new ArrayList<Object>();
		// With a single argument the parameter list is empty and the query runs unbound.
		for (int i = 1; i < args.length; i++)
			paraList.add(args[i]);
		DataTable dt = proxy.dbQuery(key, paraList);
		// Only cell (0, 0) is read; any further rows and columns are ignored.
		return dt.first() ? dt.getObject(0, 0) : null;
	}

}
