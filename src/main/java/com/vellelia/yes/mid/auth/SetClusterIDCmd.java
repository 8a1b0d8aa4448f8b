/*
 * Stores a cluster ID on the caller's session. The clusterID argument is set on the session info
 * found by client ID, using the session provider for the environment's mode. The value is then
 * echoed back as a JSON object under "clusterid".
 */
package com.vellelia.yes.mid.auth;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.session.ISessionInfo;
import com.vellelia.yigo.mid.session.ISessionInfoProvider;
import com.vellelia.yigo.mid.session.SessionInfoProviderHolder;
import com.vellelia.yigo.struct.env.Env;

import org.json.JSONObject;

public class SetClusterIDCmd extends DefaultServiceCmd {

	/**
	 * Remains -1 when neither the constructor nor dealArguments supplies a value.
	 */
	private Long clusterID = -1L;

	public SetClusterIDCmd() {
	
	}

	public SetClusterIDCmd(Long clusterID) {
		this.clusterID = clusterID;
	}

	@Override
	public void dealArguments(DefaultContext paramT, StringHashMap<Object> argsMap) throws Throwable {
		// Converted with TypeConvertor.toLong, so what a missing argument becomes is up to that
		// converter.
		this.clusterID = TypeConvertor.toLong(argsMap.get("clusterID"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		Env env = context.getEnv();
		ISessionInfoProvider provider = SessionInfoProviderHolder.getProvider(env.getMode());
		if (provider != null) {
			String clientID = env.getClientID();
			ISessionInfo sessionInfo = provider.getSessionInfoMap().get(clientID);
			// Without a provider or a session for this client ID nothing is stored, yet the result
			// still reports the cluster ID.
			if(sessionInfo!=null){
				sessionInfo.setClusterID(this.clusterID);
				// Putting the session back writes the change into the map, so a map that does not
				// hand out live objects also keeps the new cluster ID.
				provider.getSessionInfoMap().put(clientID, sessionInfo);
			}
		}

		JSONObject result = new JSONObject();
		result.put("clusterid", this.clusterID);
		return result;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new SetClusterIDCmd();
	}

	@Override
	public String getCmd() {
		return "SetClusterID";
	}

}
