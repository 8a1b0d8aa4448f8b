/*
 * Creates a new document on the current form by running the new operation, then redisplays the
 * form and returns TRUE.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.opt.NewOpt;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class DocumentNewFunction extends BaseViewFunctionImpl {

	private ViewDocumentFunction documentFunction;

	DocumentNewFunction(ViewDocumentFunction documentFunction) {
		super();
		this.documentFunction = documentFunction;
	}

	@Override
	public final Object evalImpl(String funcKey, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		IForm form = context.getForm();
		new NewOpt(form).doOpt();
		// The display step runs after the operation so the form shows the document that operation
		// leaves on it.
		form.showDocument();
		return Boolean.TRUE;
	}
}
