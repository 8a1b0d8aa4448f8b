/*
 * Guest login command. Its arguments are parsed straight into a GuestLoginInfo, and doCmd passes
 * that to the authenticator chosen by GuestAuthenticatorFactory and returns its login result.
 */
package com.vellelia.yes.mid.auth;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.mid.auth.GuestLoginInfo;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Map;

public class GuestLoginCmd extends DefaultServiceCmd {
	
	/**
	 * Created per instance, so each command object carries its own login data.
	 */
	private GuestLoginInfo loginInfo = new GuestLoginInfo();
	
	public GuestLoginCmd() {
		// do nothing.
	}
	
	/**
	 * Copies user, password, mode, paras, tmpClientID, the signed string and the ticket ID into
	 * the login info.
	 */
	public GuestLoginCmd(String user, String password, int mode, long role, long clusterID, String tmpClientID, String clientSignedStr, long ticketID, Map<String, Object> paras, Map<String, Object> sessionParas) {
		this.loginInfo.setUser(user);
		this.loginInfo.setPassword(password);
		this.loginInfo.setMode(mode);
		this.loginInfo.setParas(paras);
		this.loginInfo.setTmpClientID(tmpClientID);
		this.loginInfo.setClientSignedStr(clientSignedStr);
		this.loginInfo.setTicketID(ticketID);
	}

	@Override
	public String getCmd() {
		// Reports the same command name as LoginCmd.
		return "Login";
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		this.loginInfo.init(arguments);
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		return GuestAuthenticatorFactory.getInstance().newAuthenticator(context).login(context, this.loginInfo);
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GuestLoginCmd();
	}
}
