/*
 * One action run against a service context; it may throw any Throwable.
 */
package com.vellelia.yigo.mid.extend;

import com.vellelia.yigo.mid.base.IServiceContext;

public abstract interface IMidAction {
	public abstract void doAction(IServiceContext isc) throws Throwable;
}
