package com.vellelia.yigo.mid.extend;

/**
 * A server-side process that a solution names by class (in metadata or settings); the server
 * creates it by reflection and runs it in a context.
 */
public interface IMidProcess<T> {

	/**
	 * T is the context type the process runs in; the returned object is its result.
	 */
	public Object process(T context) throws Throwable;
}
