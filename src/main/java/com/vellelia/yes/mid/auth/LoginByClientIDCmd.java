package com.vellelia.yes.mid.auth;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.session.ISessionInfo;
import com.vellelia.yigo.struct.env.Env;

/**
 * Joins the caller to a session already logged in (argument "clientID", e.g. handed over by
 * another application of the same server): the session must exist in the store of the caller's
 * mode; the caller's environment then carries its client ID and operator, and the answer is the
 * session's data (as GetSessionInfo gives it).
 */
public class LoginByClientIDCmd extends GetSessionInfoCmd {

	private String clientID = null;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> argsMap) throws Throwable {
		this.clientID = TypeConvertor.toString(argsMap.get("clientID"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		Env env = context.getEnv();
		// The session is found before the environment changes, so an unknown client ID leaves the
		// caller's environment as it was.
		ISessionInfo info = findSession(env, clientID);
		env.setClientID(clientID);
		// The caller's user ID becomes the operator of the joined session.
		env.setUserID(info.getOperatorID());
		return toJSON(info);
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new LoginByClientIDCmd();
	}

	@Override
	public String getCmd() {
		return "LoginByClientID";
	}
}
