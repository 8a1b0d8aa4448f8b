/*
 * Expression function that ignores its arguments and context and always returns the fixed string
 * "smartclient" as the client type.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;

final class ClientType extends BaseViewFunctionImpl {

	private ViewBasisFunction function;
	
	ClientType(ViewBasisFunction function)
	{
		this.function = function;
	}
	
	@Override
	public Object evalImpl(String name, ViewEvalContext ctx, Object[] args, IExecutor executor) throws Throwable {
		return "smartclient";
	}

}
