package com.vellelia.yigo.mid.hook;

/**
 * The context's own commit, close or rollback, run by the hook provider between the hooks.
 */
public interface IContextHookCallback {

	/**
	 * A throw here skips the post step of every hook.
	 */
	public void callback() throws Throwable;
}
