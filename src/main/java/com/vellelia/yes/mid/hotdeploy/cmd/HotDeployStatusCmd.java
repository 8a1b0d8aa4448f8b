/*
 * Answers the "status" command with six entries read from MidGlobalEnvState. It checks no hot
 * deploy support and changes no state, so it answers in any state, including -1.
 */
package com.vellelia.yes.mid.hotdeploy.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.hotdeploy.MidGlobalEnvState;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONObject;

/**
 * Reports the hot deploy state: environment and plugin states, running and updating versions, and
 * the error that stopped the last update.
 */
public class HotDeployStatusCmd extends DefaultServiceCmd {

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		JSONObject status = new JSONObject();
		status.put("envState", MidGlobalEnvState.getEnvState());
		status.put("pluginState", MidGlobalEnvState.getPluginState());
		status.put("runningVersion", MidGlobalEnvState.getRunningVersion());
		// JSONObject.put with a null value removes the key, so an unset version or error entry is
		// absent from the answer rather than null.
		status.put("updatingVersion", MidGlobalEnvState.getUpdatingVersion());
		status.put("errorMsg", MidGlobalEnvState.getErrorMsg());
		status.put("errorCmd", MidGlobalEnvState.getErrorCmd());
		return status;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new HotDeployStatusCmd();
	}

	@Override
	public String getCmd() {
		return "status";
	}
}
