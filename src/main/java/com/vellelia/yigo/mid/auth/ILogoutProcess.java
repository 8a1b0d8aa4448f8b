package com.vellelia.yigo.mid.auth;

import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * A solution's hook around a logout, named by the login setting's logout process.
 */
public interface ILogoutProcess {
	public void before(DefaultContext context) throws Throwable;

	public void after(DefaultContext context) throws Throwable;
}
