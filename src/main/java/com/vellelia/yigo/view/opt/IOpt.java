package com.vellelia.yigo.view.opt;


/**
 * An operation of a form run in its opt queue.
 */
public interface IOpt {
	/**
	 * A throw stops the OptQueue, and the opts after it do not run.
	 */
	public void doOpt() throws Throwable;
}
