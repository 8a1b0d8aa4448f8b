/*
 * Script function that asks the server, through a service proxy built from the form's VE, for the
 * time under the key ServerDBDate and returns it as a date. Formatting to whole seconds and
 * parsing back drops the milliseconds, so 10:15:30.750 comes back as 10:15:30.000.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

import java.sql.Date;
import java.text.SimpleDateFormat;

final class ServerDBDateFunction extends BaseViewFunctionImpl {
	
	private ViewBasisFunction basisFunction;
	
	ServerDBDateFunction(ViewBasisFunction fun) {
		this.basisFunction = fun;
	}

	@Override
	public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor oper) throws Throwable {
        IForm form = context.getForm();
		IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(form.getVE());
		long dbtime = proxy.getDate("ServerDBDate");
		Date date = new java.sql.Date(dbtime);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String sdate = format.format(date);
		// parse returns a java.util.Date, not the java.sql.Date built above.
		return format.parse(sdate);
    }
	
}
