/*
 * Runs a stored expression on the builder's form whenever the form callback fires.
 */
package com.vellelia.yes.fxapp.ui.builder;

import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.IFormCallback;

/***
 * 回调时在表单上执行表达式的类
 * 
 */
final class FormEvalCallback implements IFormCallback {
	
	private AppUIBuilderImpl appBuilder;
	private String expression;
	FormEvalCallback(AppUIBuilderImpl builder, String expression) {
		super();
		this.appBuilder = builder;
		this.expression = expression;
	}
	
	/**
	 * 回调方法，执行表达式
	 */
	@Override
	public final void doTask(IForm form, Object[] args) throws Throwable {
		// The form and args passed in are ignored, so the expression runs on whatever form the
		// builder holds at call time.
		this.appBuilder.form.eval(0, this.expression, null, null);
	}
}
