/*
 * Expression function that ignores its arguments and returns the tag object carried by the
 * evaluation context, unchanged.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;

final class Tag extends BaseViewFunctionImpl {

	private ViewBasisFunction function;

	Tag(ViewBasisFunction function) {
		this.function = function;
	}

	@Override
	public Object evalImpl(String name, ViewEvalContext ctx, Object[] args, IExecutor executor) throws Throwable {
		return ctx.getTag();
	}

}
