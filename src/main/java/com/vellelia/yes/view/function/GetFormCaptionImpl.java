/*
 * Script function returning the caption of the form in the evaluation context. It ignores its
 * arguments and does not read the stored owner.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;

final class GetFormCaptionImpl extends BaseViewFunctionImpl {
	private ViewBasisFunction owner = null;

	GetFormCaptionImpl(ViewBasisFunction owner) {
		this.owner = owner;
	}

	@Override
	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		return context.getForm().getCaption();
	}
}
