/*
 * Script function that fetches the server time under the key ServerDate, through a proxy built
 * from the form's VE, and returns it as a java.util.Date. The time is formatted to whole seconds
 * and parsed back with the same formatter.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

final class ServerDateFunction extends BaseViewFunctionImpl {
	
	private ViewBasisFunction basisFunction;
	
	ServerDateFunction(ViewBasisFunction fun) {
		this.basisFunction = fun;
	}

	@Override
	public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor oper) throws Throwable {
        IForm form = context.getForm();
		IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(form.getVE());
		long serverTime = proxy.getDate("ServerDate");
		Date date = new Date(serverTime);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String sdate = format.format(date);
		// The round trip removes the sub-second part, so a time of 08:00:05.999 is returned as
		// 08:00:05.000.
		return format.parse(sdate);
    }
	
}
