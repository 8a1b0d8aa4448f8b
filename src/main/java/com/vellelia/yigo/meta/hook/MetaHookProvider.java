package com.vellelia.yigo.meta.hook;

/**
 * Wraps a meta factory's loads: doProcess is given the load as a callback, the kind of object
 * ("Form", "Report", "Process") and the load's arguments. This base runs the load as it is;
 * a subclass steps in before or after it (or answers without it).
 */
public class MetaHookProvider {

	/**
	 * The type and args are unused here, and a failure of the load passes straight to the caller.
	 */
	public Object doProcess(IHookCallback<?> callback, String type, Object[] args) throws Throwable {
		return callback.callback();
	}
}
