package com.vellelia.yigo.view.extend;

import com.vellelia.yigo.view.model.IForm;

/**
 * An extension a form's meta names by class (Extend): built when the form is built, given the form,
 * then found by its alias through IForm.getExtend.
 */
public abstract class FormExtend {

	protected IForm form = null;

	/**
	 * form is null until this is called.
	 */
	public void inject(IForm form) {
		this.form = form;
	}

	public IForm getForm() {
		return form;
	}
}
