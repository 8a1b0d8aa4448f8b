/*
 * Reads a head-info value from the evaluation environment by key, for use as an expression
 * function. An optional second argument is converted to a boolean and passed as the clientSave
 * flag, which is false by default.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class GetHeadInfoFunction extends BaseViewFunctionImpl {
	private ViewHeadInfoFunction viewHeadInfoFunction;

	GetHeadInfoFunction(ViewHeadInfoFunction viewHeadInfoFunction) {
		super();
		this.viewHeadInfoFunction = viewHeadInfoFunction;
	}

	@Override
	public Object evalImpl(String key, ViewEvalContext viewEvalContext, Object[] parameters, IExecutor executor) throws Throwable {
		IForm form = viewEvalContext.getForm();
		// The head key is required; when there are no arguments, the error message is prefixed
		// with the function key.
		if (parameters.length <= 0) {
			throw new ViewException(117, key + ViewException.formatMessage(form, 117, new Object[0]));
		}
		String headKey = TypeConvertor.toString(parameters[0]);
		boolean clientSave = false;
		if (parameters.length > 1) {
			clientSave = TypeConvertor.toBoolean(parameters[1]);
		}
		return viewEvalContext.getEnv().getHeadInfo(headKey, clientSave);
	}

}
