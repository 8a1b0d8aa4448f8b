package com.vellelia.yigo.common.trace.intf;

/**
 * The work a traced process runs.
 */
public interface ITraceSupplier<T> {

	/**
	 * Declared to throw Throwable, so callers must catch Errors as well.
	 */
	public T get() throws Throwable;
}
