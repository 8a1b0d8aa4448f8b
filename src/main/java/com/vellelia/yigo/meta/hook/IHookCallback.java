package com.vellelia.yigo.meta.hook;

/**
 * The factory's own load of a meta object (form, report, process), run by the hook provider.
 */
public interface IHookCallback<T> {

	/**
	 * Declares Throwable so any failure of the load reaches the provider unchanged.
	 */
	public Object callback() throws Throwable;
}
