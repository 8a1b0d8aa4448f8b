/*
 * Admin-only service "KickOffOperator" ends one client session. It removes the session stored
 * under the client key from the session map of the given login mode. It then removes that
 * operator's kick key from the same mode's operator ID cache and returns true.
 */
package com.vellelia.yes.mid.cmd.rights;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.auth.LoginUtil;
import com.vellelia.yes.mid.rights.OperatorRightsUtil;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.session.OperatorIDCacheProvider;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.session.ISessionInfo;
import com.vellelia.yigo.mid.session.ISessionInfoMap;
import com.vellelia.yigo.mid.session.SessionInfoProviderHolder;

public class KickOffOperatorCmd extends DefaultServiceCmd {

	/**
	 * Login mode, read from the "loginMode" argument. It selects both the session provider and the
	 * operator ID cache.
	 */
	private int		mode;
	private String	client;

	public KickOffOperatorCmd() {
	}

	public KickOffOperatorCmd(int mode, String client) {
		this.mode = mode;
		this.client = client;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		mode = TypeConvertor.toInteger(args.get("loginMode"));
		client = TypeConvertor.toString(args.get("client"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		
		// Non-admin callers get MidCoreException code 49 before any session state changes.
		if(!OperatorRightsUtil.isAdmin(context)) {
			throw MidCoreException.createException(context.getEnv(), 49);
		}
		
		ISessionInfoMap sessionInfoMap = SessionInfoProviderHolder.getProvider(mode).getSessionInfoMap();
		// The session is read before it is removed, so its operator ID is still available for the
		// cache key below.
		ISessionInfo sessionInfo = sessionInfoMap.get(client);
		sessionInfoMap.remove(client);

		long operatorID = sessionInfo.getOperatorID();
		// LoginUtil.getKickKey derives the cache key from the operator ID.
		String key = LoginUtil.getKickKey(operatorID);
		OperatorIDCacheProvider.getCache(mode).remove(key);

		return true;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new KickOffOperatorCmd();
	}

	@Override
	public String getCmd() {
		return "KickOffOperator";
	}

}
