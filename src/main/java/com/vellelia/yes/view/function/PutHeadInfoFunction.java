/*
 * Stores a value under a head-info key in the evaluation environment and returns true. The value
 * is passed exactly as given, without conversion. An optional third argument becomes the
 * clientSave flag, which is false by default.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class PutHeadInfoFunction extends BaseViewFunctionImpl {
	private ViewHeadInfoFunction viewHeadInfoFunction;

	PutHeadInfoFunction(ViewHeadInfoFunction viewHeadInfoFunction) {
		super();
		this.viewHeadInfoFunction = viewHeadInfoFunction;
	}

	@Override
	public Object evalImpl(String key, ViewEvalContext viewEvalContext, Object[] parameters, IExecutor executor) throws Throwable {
		IForm form = viewEvalContext.getForm();
		// Both the key and the value are required; for fewer than two arguments, the error message
		// is prefixed with the function key.
		if (parameters.length < 2) {
			throw new ViewException(117, key + ViewException.formatMessage(form, 117, new Object[0]));
		}
		String headKey = TypeConvertor.toString(parameters[0]);
		Object value = parameters[1];
		boolean clientSave = false;
		if (parameters.length > 2) {
			clientSave = TypeConvertor.toBoolean(parameters[2]);
		}
		viewEvalContext.getEnv().putHeadInfo(headKey, value, clientSave);
		return Boolean.valueOf(true);
	}

}
