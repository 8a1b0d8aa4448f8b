/*
 * Logout command that takes no arguments. It asks a SessionAuthenticator from AuthenticatorFactory
 * to log the context out and returns true once that finishes without throwing.
 */
package com.vellelia.yes.mid.auth;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.mid.base.DefaultContext;

public class LogoutCmd extends DefaultServiceCmd {
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		// do nothing.
	}

	@Override
	public String getCmd() {
		return "Logout";
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		((IAuthenticator) AuthenticatorFactory.getInstance().newAuthenticator(context)).logout(context);
		// Any failure in logout propagates as an exception, so a false result is never returned.
		return true;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new LogoutCmd();
	}
}
