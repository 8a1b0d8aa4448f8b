/*
 * Merges parameters, sent as a JSON object string, into the current client's session.
 * dealArguments parses "paras" into a map. doCmd looks up the session by the environment's client
 * ID in the provider for its mode and adds the entries. It returns true whether or not anything
 * was merged.
 */
package com.vellelia.yes.mid.auth;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.session.ISessionInfo;
import com.vellelia.yes.mid.session.ISessionInfoProvider;
import com.vellelia.yes.mid.session.SessionInfoProviderHolder;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yes.tools.json.YesJSONUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.env.Env;

import java.util.Map;

import org.json.JSONObject;

public class SetSessionParasCmd extends DefaultServiceCmd {

	private Map<String, Object> paras = null;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		String parastr = (String) arguments.get("paras");
		// A string that is not a JSON object leaves paras null, and doCmd then changes nothing.
		if (JSONUtil.isJSONObject(parastr)) {
			JSONObject jo = new JSONObject(parastr);
			this.paras = YesJSONUtil.toMap(jo);
		}
	}

	@Override
	public String getCmd() {
		return "SetSessionParas";
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		Env env = context.getEnv();
		ISessionInfoProvider sip = SessionInfoProviderHolder.getProvider(env.getMode());
		if (sip != null) {
			String clientID =env.getClientID();
			ISessionInfo sessionInfo = sip.getSessionInfoMap().get(clientID);
			if (sessionInfo != null) {
				if (this.paras != null && !this.paras.isEmpty()) {
					// putAll overwrites existing keys with the new values; keys that were not sent
					// stay as they are.
					sessionInfo.getSessionParas().putAll(paras);
					sip.getSessionInfoMap().put(clientID, sessionInfo);
				}
			}
		}
		return true;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new SetSessionParasCmd();
	}

	/**
	 * Lets a caller set the parameters directly instead of through dealArguments.
	 */
	public void setParas(Map<String, Object> value) {
		this.paras = value;
	}
}
