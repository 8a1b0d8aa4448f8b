package com.vellelia.yigo.mid.auth;

import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.base.LoginInfo;

public abstract interface ILoginProcess<C extends IServiceContext> {

	public abstract void before(C paramC, LoginInfo paramLoginInfo) throws Throwable;

	public abstract void success(C paramC, LoginInfo paramLoginInfo) throws Throwable;

	public abstract void failed(C paramC, LoginInfo paramLoginInfo, Exception paramException) throws Throwable;

	public abstract void kickout(C paramC) throws Throwable;
}
