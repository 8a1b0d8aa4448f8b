package com.vellelia.yigo.view.model;

/**
 * What the forms built together (a form and the forms it opens) share: the callback told before a
 * formula touches another form.
 */
public class FormSite {

	/**
	 * Null until set, so callers must check before calling it.
	 */
	private IViewEvalCallback evalCallback = null;

	public IViewEvalCallback getEvalCallback() {
		return evalCallback;
	}

	public void setEvalCallback(IViewEvalCallback evalCallback) {
		this.evalCallback = evalCallback;
	}
}
