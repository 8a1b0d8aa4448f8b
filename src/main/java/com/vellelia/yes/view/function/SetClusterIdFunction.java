/*
 * Sets the cluster ID in two places: on the server side through a service proxy, and in the local
 * evaluation environment, where GetClusterIdFunction reads it.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

final class SetClusterIdFunction extends BaseViewFunctionImpl {

	private ViewUtilFunction viewUtilFunction;

	SetClusterIdFunction(ViewUtilFunction viewUtilFunction) {
		super();
		this.viewUtilFunction = viewUtilFunction;
	}

	@Override
	public final Object evalImpl(String funcName, ViewEvalContext context, Object[] args, IExecutor executor)
			throws Throwable {
		if (args.length <= 0) {
			// The error message is the function name followed by the formatted text of error 117,
			// with no message arguments.
			throw new ViewException(117,
					(new StringBuilder()).append(funcName)
							.append(ViewException.formatMessage(context.getForm(), 117, new Object[0])).toString());
		}

		Long clusterId = TypeConvertor.toLong(args[0]);

		IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(context.getVE());
		// The server is updated first, so if this call throws, the local environment keeps its old
		// cluster ID.
		proxy.setClusterID(clusterId);

		Env env = context.getEnv();
		env.setClusterid(clusterId);
		return true;
	}
}
