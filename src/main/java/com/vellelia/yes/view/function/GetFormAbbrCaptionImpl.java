/*
 * Script function returning the abbreviated caption of the form in the evaluation context.
 * Arguments are ignored and the stored owner is not read.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;

final class GetFormAbbrCaptionImpl extends BaseViewFunctionImpl {
	private ViewBasisFunction owner = null;

	GetFormAbbrCaptionImpl(ViewBasisFunction owner) {
		this.owner = owner;
	}

	@Override
	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		return context.getForm().getAbbrCaption();
	}
}
