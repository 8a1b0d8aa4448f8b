/*
 * Callback for an asynchronous result, reporting success with a value or failure with its cause.
 */
package com.vellelia.yes.parser;

public interface IAsyncListener {
	void successed(Object obj) throws Throwable;

	void failed(Object obj, Throwable t);
}
