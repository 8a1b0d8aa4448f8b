package com.vellelia.yigo.view.model;


/**
 * Called back by a form on one of its events (registered by name).
 */
public interface IFormCallback {
	/**
	 * args are whatever the form passes with the event, so their number depends on it.
	 */
	public void doTask(IForm form, Object[] args) throws Throwable;
}
