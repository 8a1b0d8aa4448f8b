/*
 * Runs a named query defined for the current form through a service proxy and returns the
 * resulting data table positioned on its first row. The first script argument is the query key and
 * the remaining arguments become its parameters in order.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

import java.util.ArrayList;
import java.util.List;

final class NamedQueryTableFunction extends BaseViewFunctionImpl {
	private ViewQueryFunction queryFunction;
	
	NamedQueryTableFunction(ViewQueryFunction queryFunction) {
		this.queryFunction = queryFunction;
	}

	@Override
	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor)
			throws Throwable {
		IForm form = context.getForm();
		int i, n = args.length;
		// At least the query key is required, so an empty argument list raises ViewException 117
		// naming the function.
		if (n <= 0) 
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[]{name}));
		
		MetaForm metaForm = form.getMetaForm();
		IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(form.getVE());
		String key = args[0].toString();
		List<Object> params = new ArrayList<Object>();

		// Parameters keep their order, e.g. args ("Q1", 5, "A") run query Q1 with parameters [5,
		// "A"].
		for (i = 1; i < n; i++)
			params.add(args[i]);

		DataTable dt = proxy.dbNamedQuery(metaForm.getKey(), key, params);
		// A null table is returned as is; otherwise first() moves the cursor to the first row
		// before the table is handed back.
		if (dt != null)
			dt.first();
		return dt;
	}

}
