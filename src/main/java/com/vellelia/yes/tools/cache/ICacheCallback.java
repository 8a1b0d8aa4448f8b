/*
 * A callback whose call method returns an object and may throw any Throwable.
 */
package com.vellelia.yes.tools.cache;

public interface ICacheCallback {
	
	public Object call() throws Throwable;
	
}
