package com.vellelia.yigo.view.model;

/**
 * Told before a formula touches another form (a sub form in a container, the parent form), so the
 * client can make that form ready first.
 */
public interface IViewEvalCallback {
	/**
	 * form is the one about to be touched; readying it may throw anything.
	 */
	public void preTouch(IForm form) throws Throwable;
}
