/*
 * Login callbacks: before and success receive the login info, failed also gets the exception, and
 * kickout gets only the context.
 */
package com.vellelia.yigo.mid.auth;

import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.base.LoginInfo;

public abstract interface ILoginProcess<C extends IServiceContext> {

	public abstract void before(C context, LoginInfo loginInfo) throws Throwable;

	public abstract void success(C context, LoginInfo loginInfo) throws Throwable;

	public abstract void failed(C context, LoginInfo loginInfo, Exception exception) throws Throwable;

	public abstract void kickout(C context) throws Throwable;
}
