/*
 * Ends a client's login session by removing its entry from the session map of the session provider
 * picked by the login mode argument. Returns true whether or not an entry for that client ID
 * existed.
 */
package com.vellelia.yes.mid.cmd.rights;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.session.SessionInfoProviderHolder;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

public class KickOffOperatorCmd extends DefaultServiceCmd {
	private int mode;
	private String clientID;

	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		// A missing loginMode argument would make intValue fail, so the caller must send it.
		this.mode = TypeConvertor.toInteger(arguments.get("loginMode")).intValue();
		this.clientID = TypeConvertor.toString(arguments.get("client"));
	}

	public Object doCmd(DefaultContext context) throws Throwable {
		// The mode chooses which provider's map is changed, so the same client ID under another
		// mode is left alone.
		SessionInfoProviderHolder.getProvider(this.mode).getSessionInfoMap().remove(this.clientID);
		return Boolean.valueOf(true);
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new KickOffOperatorCmd();
	}

	public String getCmd() {
		return "KickOffOperator";
	}
}
