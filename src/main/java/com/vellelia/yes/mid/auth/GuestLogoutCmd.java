/*
 * Ends a guest session by passing the context to the authenticator from GuestAuthenticatorFactory.
 * It reads no arguments and returns whatever logout returns, which is null for GuestAuthenticate.
 */
package com.vellelia.yes.mid.auth;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.mid.base.DefaultContext;

public class GuestLogoutCmd extends DefaultServiceCmd {

	@Override
	public void dealArguments(DefaultContext paramT, StringHashMap<Object> argsMap) throws Throwable {
		
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		return GuestAuthenticatorFactory.getInstance().newAuthenticator(context).logout(context);
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GuestLogoutCmd();
	}

	@Override
	public String getCmd() {
		return "Logout";
	}
}
