/*
 * Receives the results of ProxyClient's parallel post, in URL order, and reduces them to one
 * value.
 */
package com.vellelia.yes.mid.proxy;

public interface ICallback<T> {
	
	public T callback(Object... params) throws Throwable;
}
