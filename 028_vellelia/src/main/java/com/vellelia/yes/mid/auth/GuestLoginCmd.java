/*
 * Handles a guest login request. The login fields come either from the constructor or, through
 * dealArguments, from the request arguments. doCmd then hands them to whichever guest
 * authenticator GuestAuthenticatorFactory builds and returns that authenticator's result
 * unchanged.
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
	 * Holds every login field. When the command is built with the no-argument constructor,
	 * dealArguments must fill this from the argument map before doCmd runs.
	 */
	private GuestLoginInfo loginInfo = new GuestLoginInfo();

	public GuestLoginCmd() {
	
	}
	
	public GuestLoginCmd(String user, String password, int mode, long role, long clusterID, String tmpClientID, String validateCode, String clientSignedStr, long ticketID, Map<String, Object> paras, Map<String, Object> extLogInfo) { 
		loginInfo.setUser(user);
		loginInfo.setPassword(password);
		loginInfo.setMode(mode);
		loginInfo.setParas(paras);
		loginInfo.setTmpClientID(tmpClientID);
		loginInfo.setValidateCode(validateCode);
		loginInfo.setClientSignedStr(clientSignedStr);
		loginInfo.setTicketID(ticketID);
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> argsMap) throws Throwable {
		loginInfo.init(argsMap);
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		return GuestAuthenticatorFactory.getInstance().newAuthenticator(context).login(context, loginInfo);
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		// Returns a fresh command so each request works on its own loginInfo instead of sharing
		// one.
		return new GuestLoginCmd();
	}

	@Override
	public String getCmd() {
		return "Login";
	}
}
