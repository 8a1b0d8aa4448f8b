package com.vellelia.yigo.mid.auth;

import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * Logs a guest in and out (GuestAuthenticatorFactory gives the one in use: GuestAuthenticate or a
 * solution's class).
 */
public interface IGuestAuthenticate {

	public Object login(DefaultContext context, GuestLoginInfo loginInfo) throws Throwable;

	public Object logout(DefaultContext context) throws Throwable;
}
