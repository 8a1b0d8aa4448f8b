/*
 * Runs a named query of the current form and returns a single value: the first column of the first
 * row, or null when the query yields no rows. The first argument is the query key and the rest are
 * passed as parameters in order.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

import java.util.ArrayList;
import java.util.List;

final class NamedQueryValueFunction extends BaseViewFunctionImpl  {
	private ViewQueryFunction queryFunction;
	
	NamedQueryValueFunction(ViewQueryFunction queryFunction) {
		this.queryFunction = queryFunction;
	}

	@Override
	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor)
			throws Throwable {
		IForm form = context.getForm();
		MetaForm metaForm = form.getMetaForm();
		IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(form.getVE());
		String key = args[0].toString();
		int i, n = args.length;
		List<Object> params = new ArrayList<Object>();
		for (i = 1; i < n; i++)
			params.add(args[i]);
		DataTable dt = proxy.dbNamedQuery(metaForm.getKey(), key, params);
		// first() returning false means an empty result, giving null; a table with rows yields
		// cell (0, 0), and further rows and columns are ignored.
		return dt.first() ? dt.getObject(0,0) : null;
	}
	
}
