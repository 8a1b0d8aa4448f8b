/*
 * Registers a temporary client ID in the shared session map and returns what
 * SessionTicketidRecorder.update gives for that ID. An unknown ID gets a fresh TempSessionInfo
 * entry. When the context carries an environment, the ID is also set there as its temporary client
 * ID.
 */
package com.vellelia.yes.mid.validate;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.auth.cache.TempSessionInfo;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.session.SessionTicketidRecorder;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.SessionException;
import com.vellelia.yigo.mid.session.ISessionInfoMap;
import com.vellelia.yigo.mid.session.ISessionInfoProvider;
import com.vellelia.yigo.mid.session.SessionInfoProviderHolder;

public class QueryTicketIDCmd extends DefaultServiceCmd {

	private String tmpClientID = null;
	private int mode = 1;

	public QueryTicketIDCmd() {
	}

	public QueryTicketIDCmd(String tmpClientID) {
		this.tmpClientID = tmpClientID;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> argumentMap) throws Throwable {
		// Replaces any ID given to the constructor; with the no-argument constructor the ID stays
		// null unless this runs.
		this.tmpClientID = TypeConvertor.toString(argumentMap.get("tmpclientid"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		ISessionInfoProvider sessionInfoProvider = SessionInfoProviderHolder.getProvider(0);
		if (sessionInfoProvider == null) {
			throw new SessionException(SessionException.UNKNOWN_LOGINMODE, SessionException.formatMessage(context.getEnv(),
					SessionException.UNKNOWN_LOGINMODE, new Object[] {}));
		}
		
		ISessionInfoMap sessionInfoMap = sessionInfoProvider.getSessionInfoMap();
		// An existing entry is left as it is, so a validation code already stored there by
		// QueryValidateImageCmd is kept.
		if(sessionInfoMap.contains(this.tmpClientID)) {
			sessionInfoMap.get(this.tmpClientID);
		}
		else {
			TempSessionInfo sessionInfo = new TempSessionInfo();
			sessionInfoMap.put(this.tmpClientID, sessionInfo);
		}
		// A null context or environment is allowed; the session entry and the ticket update still
		// happen.
		if (context != null && context.getEnv() != null)
			context.getEnv().setTempClientID(this.tmpClientID);
		
		return SessionTicketidRecorder.update(this.tmpClientID);
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new QueryTicketIDCmd();
	}

	public String getCmd() {
		return "QueryTicketID";
	}

}
