/*
 * Default guest authenticator. Login delegates to GuestLogin built from the supplied login info,
 * and logout runs GuestLogout and always returns null.
 */
package com.vellelia.yes.mid.auth;

import com.vellelia.yigo.mid.auth.GuestLogin;
import com.vellelia.yigo.mid.auth.GuestLoginInfo;
import com.vellelia.yigo.mid.auth.GuestLogout;
import com.vellelia.yigo.mid.auth.IGuestAuthenticate;
import com.vellelia.yigo.mid.base.DefaultContext;

public class GuestAuthenticate implements IGuestAuthenticate {

	@Override
	public Object login(DefaultContext context, GuestLoginInfo loginInfo) throws Throwable {
		return new GuestLogin(loginInfo).doLogin(context);
	}

	@Override
	public Object logout(DefaultContext context) throws Throwable {
		new GuestLogout().logout(context);
		return null;
	}
}
