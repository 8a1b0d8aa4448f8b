/*
 * Expression function that sends a kick-off request to the service proxy for the form's
 * environment. It passes the first argument converted to an integer version and the second
 * converted to a unit OID string.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

final class KickOffOperatorFunction extends BaseViewFunctionImpl {

	private ViewBasisFunction basisFunction;

	KickOffOperatorFunction(ViewBasisFunction function) {
		this.basisFunction = function;
	}

	public final Object evalImpl(String functionName, ViewEvalContext context, Object[] args, IExecutor exec) throws Throwable {
		IForm form = context.getForm();
		// getting arguments
		if (args.length < 2) {
			// Both arguments are required; fewer than two raises ViewException code 117.
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[] { functionName }));
		}
		int version = TypeConvertor.toInteger(args[0]);
		String unitOID = TypeConvertor.toString(args[1]);

		IServiceProxy service = ServiceProxyFactory.getInstance().newProxy(form.getVE());
		service.kickOffOperator(version, unitOID);
		// TRUE is returned whenever kickOffOperator returns without throwing.
		return Boolean.TRUE;
	}

}
