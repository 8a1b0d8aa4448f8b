/*
 * Callbacks that continue an execution with a value, or end it with a result and a throwable.
 */
package com.vellelia.yigo.parser;

public interface IExecutor {
	public void resume(Object returnVal);
	public void terminate(Object result, Throwable e);
}
