/*
 * Handles the "dev" command: it refuses unless the server allows hot deploy tests or when a step
 * is pending or has failed, then runs prepare and commit back to back and answers true.
 */
package com.vellelia.yes.mid.hotdeploy.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.ServerSetting;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.hotdeploy.MidGlobalEnvState;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;

/**
 * The designer's hot deploy test ("HotDeployTest"/"dev"): prepares and commits in one call, where
 * the server allows hot deploy testing.
 */
public class DevHotDeployCmd extends DefaultServiceCmd {

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		if (!ServerSetting.getInstance().isAllowHotDeployTest()) {
			throw MidCoreException.createException(context.getEnv(), MidCoreException.HOT_DEPLOY_NOT_SUPPORT);
		}
		// STATE_PREPARED is 3, so any state of 3 or above is refused, as is -1, which a failed
		// prepare or commit leaves behind.
		if (MidGlobalEnvState.getEnvState() >= HotDeployPrepareCmd.STATE_PREPARED || MidGlobalEnvState.getEnvState() == -1) {
			throw MidCoreException.createException(context.getEnv(), MidCoreException.ERROR_RESOURCE_STATE);
		}
		// If either step fails, it sets state -1 and rethrows, so this command throws and a resume
		// is needed before the next attempt.
		HotDeployPrepareCmd.prepare();
		HotDeployCommitCmd.commit(context);
		return Boolean.TRUE;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new DevHotDeployCmd();
	}

	@Override
	public String getCmd() {
		return "dev";
	}
}
