/*
 * Returns the cluster id held by the evaluation context's environment, ignoring every parameter
 * and the current form.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;

final class GetClusterIdFunction2 extends BaseViewFunctionImpl {
	private ViewBasisFunction basisFunction;
	
	GetClusterIdFunction2(ViewBasisFunction basisFunction) {
		super();
		this.basisFunction = basisFunction;
	}
	
	@Override
	public Object evalImpl(String name, ViewEvalContext context, Object[] params, IExecutor executor) throws Throwable {
	    // The value is returned as is, so its type is whatever getClusterid yields.
	    return context.getEnv().getClusterid();
	}
}
