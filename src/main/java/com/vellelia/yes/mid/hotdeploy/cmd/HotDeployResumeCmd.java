/*
 * Accepts only state -1 and reuses the refuse command's dropPrepared, so a commit that failed
 * after clearing the prepared environment finds nothing left to unload.
 */
package com.vellelia.yes.mid.hotdeploy.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.hotdeploy.MidGlobalEnvState;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;

/**
 * After a failed prepare or commit (state -1): clears the error, drops what was prepared and lets
 * the services run again on the running environment.
 */
public class HotDeployResumeCmd extends DefaultServiceCmd {

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		HotDeployPrepareCmd.checkSupported(context);
		if (MidGlobalEnvState.getEnvState() != -1) {
			throw MidCoreException.createException(context.getEnv(), MidCoreException.ERROR_RESOURCE_STATE);
		}
		HotDeployRefuseCmd.dropPrepared();
		MidGlobalEnvState.setErrorMsg(null);
		MidGlobalEnvState.setErrorCmd(null);
		// The plugin state keeps whatever the failed step left: unchanged after a failed prepare,
		// already flipped if a commit failed after switching environments.
		MidGlobalEnvState.setEnvState(MidGlobalEnvState.getPluginState());
		return Boolean.TRUE;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new HotDeployResumeCmd();
	}

	@Override
	public String getCmd() {
		return "resume";
	}
}
