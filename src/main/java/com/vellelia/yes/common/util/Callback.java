package com.vellelia.yes.common.util;

/**
 * A call back from a service to its caller, taking a parameter and giving a result.
 */
public interface Callback<P, R> {

	/**
	 * Any Throwable may pass through, so callers must catch or declare Throwable.
	 */
	public R call(P param) throws Throwable;
}
