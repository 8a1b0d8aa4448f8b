/*
 * Registers a client ID with the session map of provider 0 and returns a ticket ID for it. An ID
 * with no session yet gets an empty TempSessionInfo, so later commands such as
 * QueryValidateImageCmd and CheckValidateCmd find an entry under it. The ID is also set as the
 * temporary client ID on the context's environment when both exist. The returned string comes from
 * SessionTicketidRecorder.update.
 */
package com.vellelia.yes.mid.validate;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.auth.cache.TempSessionInfo;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.session.ISessionInfoMap;
import com.vellelia.yes.mid.session.ISessionInfoProvider;
import com.vellelia.yes.mid.session.SessionInfoProviderHolder;
import com.vellelia.yes.mid.session.SessionTicketidRecorder;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.SessionException;

public class QueryTicketIDCmd extends DefaultServiceCmd {
	private String tmpClientID     = null;
	private int mode               = 1;

	public QueryTicketIDCmd() {
	
	}

	public QueryTicketIDCmd(String tmpClientID) {
		this.tmpClientID = tmpClientID;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> argMap) throws Throwable {
		tmpClientID = TypeConvertor.toString(argMap.get("tmpclientid"));
	}
	
	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		ISessionInfoProvider sessionInfoProvider = SessionInfoProviderHolder.getProvider(0);
		if (sessionInfoProvider == null) {
			throw new SessionException(5, "unknow session provider!");
		}
		ISessionInfoMap map = sessionInfoProvider.getSessionInfoMap();
		// An existing entry is left in place, so a validate code already stored for this client
		// survives the call.
		if(map.contains(tmpClientID)){
			map.get(tmpClientID);
		}else{
			TempSessionInfo sessionInfo = new TempSessionInfo();
			map.put(tmpClientID, sessionInfo);
		}
		
		// The null checks let the command run without a context or environment; a ticket is still
		// returned.
		if(context != null && context.getEnv() != null){
			context.getEnv().setTempClientID(tmpClientID);
		}
		
		String tickid = SessionTicketidRecorder.update(tmpClientID);
		return tickid;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new QueryTicketIDCmd();
	}

	@Override
	public String getCmd() {
		return "QueryTicketID";
	}
}
