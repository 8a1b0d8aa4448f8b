package com.vellelia.yigo.mid.auth;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.LoginInfo;
import com.vellelia.yigo.mid.session.ISessionInfo;

/**
 * Told of logins, logouts, kick-outs and password changes (found through ServiceLoader by Login and
 * Logout).
 */
public interface IAuthLogProcess {

	public void postDologin(DefaultContext context, LoginInfo loginInfo);

	public void postDologout(DefaultContext context);

	/**
	 * A login took the place of another session of the same operator (sessionInfo: the kicked one).
	 */
	public void postKickout(DefaultContext context, LoginInfo loginInfo, ISessionInfo sessionInfo);

	/**
	 * An operator's session was kicked out by an operation.
	 */
	public void postKickoutOpt(DefaultContext context, ISessionInfo sessionInfo);

	public void postChangePWD(DefaultContext context, long operatorID, String password);
}
