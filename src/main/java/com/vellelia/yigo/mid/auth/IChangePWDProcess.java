/*
 * Callback pair for a password change: success, or failure carrying the raised error.
 */
package com.vellelia.yigo.mid.auth;

import com.vellelia.yigo.mid.base.IServiceContext;

public abstract interface IChangePWDProcess<C extends IServiceContext> {

	public abstract void success(C context) throws Throwable;

	public abstract void failed(C context, Throwable error) throws Throwable;
}
