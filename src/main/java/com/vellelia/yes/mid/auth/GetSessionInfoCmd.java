/*
 * Serves GetSessionInfo: doCmd takes the client ID from the caller's environment, findSession
 * looks it up in the store of the environment's mode, and toJSON turns the session into the
 * answer. LoginByClientIDCmd reuses both static helpers.
 */
package com.vellelia.yes.mid.auth;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.SessionException;
import com.vellelia.yigo.mid.session.ISessionInfo;
import com.vellelia.yigo.mid.session.ISessionInfoProvider;
import com.vellelia.yigo.mid.session.SessionInfoProviderHolder;
import com.vellelia.yigo.struct.env.Env;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answers the login session of the caller's client ID: operator, mode, cluster, roles, IP and
 * login times. Throws SessionException 5 when no session store serves the client's mode, 2 when
 * the session is unknown.
 */
public class GetSessionInfoCmd extends DefaultServiceCmd {

	/**
	 * Takes no arguments; the client ID comes from the environment.
	 */
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> argsMap) throws Throwable {
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		Env env = context.getEnv();
		return toJSON(findSession(env, env.getClientID()));
	}

	/** The session of the client ID in the session store of the environment's mode. */
	protected static ISessionInfo findSession(Env env, String clientID) throws Throwable {
		ISessionInfoProvider provider = SessionInfoProviderHolder.getProvider(env.getMode());
		if (provider == null) {
			throw new SessionException(SessionException.UNKNOWN_LOGINMODE, SessionException.formatMessage(env, SessionException.UNKNOWN_LOGINMODE));
		}
		// A null client ID is not looked up; it ends in the same not-logged-in error as an unknown
		// one.
		ISessionInfo info = clientID == null ? null : provider.getSessionInfoMap().get(clientID);
		if (info == null) {
			throw new SessionException(SessionException.USER_NOT_LOGIN, SessionException.formatMessage(env, SessionException.USER_NOT_LOGIN));
		}
		return info;
	}

	/**
	 * Login and last-active times are written as epoch milliseconds and left out when null.
	 * roleIDs is always present, and empty when the session has no role list.
	 */
	protected static JSONObject toJSON(ISessionInfo info) {
		JSONObject json = new JSONObject();
		json.put("clientID", info.getClientID());
		json.put("operatorID", info.getOperatorID());
		json.put("userOperatorID", info.getUserOperatorID());
		json.put("mode", info.getMode());
		json.put("clusterID", info.getClusterID());
		json.put("ip", info.getIP());
		json.put("appID", info.getAppID());
		json.put("guestLogin", info.isGuestLogin());
		if (info.getLoginTime() != null) {
			json.put("loginTime", info.getLoginTime().getTime());
		}
		if (info.getLastActiveTime() != null) {
			json.put("lastActiveTime", info.getLastActiveTime().getTime());
		}
		JSONArray roles = new JSONArray();
		if (info.getRoleIDList() != null) {
			for (Long roleID : info.getRoleIDList()) {
				roles.put(roleID);
			}
		}
		json.put("roleIDs", roles);
		return json;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		// Returns a fresh instance, so the state of one call is never shared with another.
		return new GetSessionInfoCmd();
	}

	@Override
	public String getCmd() {
		return "GetSessionInfo";
	}
}
