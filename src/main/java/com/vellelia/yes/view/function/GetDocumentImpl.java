/*
 * Script function that returns the document of the form being evaluated and ignores its arguments.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;

final class GetDocumentImpl extends BaseViewFunctionImpl {
	private ViewBasisFunction owner = null;

	private GetDocumentImpl(ViewBasisFunction owner) {
		this.owner = owner;
	}

	@Override
	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		return context.getForm().getDocument();
	}

	/**
	 * Delegates to the private constructor, and the byte argument is not used.
	 */
	GetDocumentImpl(ViewBasisFunction owner, byte b) {
		this(owner);
	}
}
