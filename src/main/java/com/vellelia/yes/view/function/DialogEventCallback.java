/*
 * Runs the expression bound to one dialog option once that option fires. The head-info map
 * captured when the dialog was set up is copied into the environment, then the expression is
 * evaluated against the form and coerced to a boolean, and the current head info is cleared before
 * the result is returned.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.view.model.IForm;

import java.util.Iterator;
import java.util.Map;

final class DialogEventCallback implements Callback<Integer, Boolean> {
	private ShowMessageDialog owner;
	private IForm form;
	private Map<String, Object> headInfos;
	private String expression;

	DialogEventCallback(ShowMessageDialog owner, IForm form,
			Map<String, Object> headInfos, String expression) {
		this.owner = owner;
		this.form = form;
		this.headInfos = headInfos;
		this.expression = expression;
	}

	public Boolean call(Integer o) throws Throwable {
		Env env = this.form.getVE().getEnv();
		Iterator<String> iterator = this.headInfos.keySet().iterator();

		while (iterator.hasNext()) {
			String obj = iterator.next();
			env.putHeadInfo(obj, this.headInfos.get(obj));
		}

		// Evaluation comes after the head infos are copied in, so the expression sees the values
		// that were present when the dialog was shown.
		Object value = this.form.getEval().eval(0, this.expression);
		boolean result = TypeConvertor.toBoolean(value);
		env.clearCurrentHeadInfo();
		return result;
	}
}
