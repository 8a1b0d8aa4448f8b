package com.vellelia.yes.fxapp.ui.handle;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.view.expr.ViewEvalContext;

/**
 * Runs an operation on a form: its pre-action, then its action (with the tag in the context);
 * when the action fails, the operation's exception handler runs in its place if it has one. The
 * form's operations are refreshed after the action.
 */
final class OperationRunner {

	static void run(Form form, MetaOperation operation, String tag) throws Throwable {
		ViewEvalContext context = new ViewEvalContext(form);
		context.setTag(tag);
		MetaBaseScript preAction = operation.getPreAction();
		if (preAction != null && !preAction.isEmpty()) {
			form.eval(preAction.getType(), preAction.getContent(), context, null);
		}
		MetaBaseScript action = operation.getAction();
		if (action == null || action.isEmpty()) {
			return;
		}
		try {
			form.eval(action.getType(), action.getContent(), context, null);
		} catch (Throwable e) {
			MetaBaseScript handler = operation.getExceptionHandler();
			if (handler == null || handler.isEmpty()) {
				throw e;
			}
			form.eval(handler.getType(), handler.getContent(), context, null);
		}
		form.addOperation();
	}
}
