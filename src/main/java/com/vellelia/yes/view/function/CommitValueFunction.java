/*
 * Commits the pending value of one component on the current form, named by the first argument, and
 * returns true.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.IComponent;

final class CommitValueFunction extends BaseViewFunctionImpl {
	private ViewBasisFunction viewBasisFunction;

	CommitValueFunction(ViewBasisFunction viewBasisFunction) {
		super();
		this.viewBasisFunction = viewBasisFunction;
	}

	@Override
	public final Object evalImpl(String funcName, ViewEvalContext context, Object[] args, IExecutor executor)
			throws Throwable {
		IForm form = context.getForm();
		if (args.length <= 0) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, funcName));
		}
		// The key is cast rather than converted, so the first argument must already be a String.
		// It must also name an existing component, because commitValue is called directly on the
		// lookup result.
		String strKey = (String) args[0];
		IComponent comp = form.findComponent(strKey);
		comp.commitValue();
		return true;
	}
}
