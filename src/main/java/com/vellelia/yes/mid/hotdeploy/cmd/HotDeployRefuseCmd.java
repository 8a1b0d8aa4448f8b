/*
 * Handles the "refuse" command, accepted only in state 3: it unloads and forgets the prepared
 * environment and returns to the current plugin state. dropPrepared is also reused by resume.
 */
package com.vellelia.yes.mid.hotdeploy.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.IMidGlobalEnv;
import com.vellelia.yes.mid.base.MidGlobalEnv;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.hotdeploy.MidGlobalEnvState;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;

/**
 * Drops the prepared environment and lets the services run again on the running one.
 */
public class HotDeployRefuseCmd extends DefaultServiceCmd {

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		HotDeployPrepareCmd.checkSupported(context);
		if (MidGlobalEnvState.getEnvState() != HotDeployPrepareCmd.STATE_PREPARED) {
			throw MidCoreException.createException(context.getEnv(), MidCoreException.ERROR_RESOURCE_STATE);
		}
		dropPrepared();
		// A refuse never changes the plugin state, so the services resume with the same plugin
		// directory as before the prepare.
		MidGlobalEnvState.setEnvState(MidGlobalEnvState.getPluginState());
		return Boolean.TRUE;
	}

	static void dropPrepared() {
		IMidGlobalEnv tmpEnv = MidGlobalEnvState.getTmpEnv();
		// The prepared environment may be null here, and instanceof then skips the unload.
		if (tmpEnv instanceof MidGlobalEnv) {
			((MidGlobalEnv) tmpEnv).unload();
		}
		MidGlobalEnvState.setTmpEnv(null);
		MidGlobalEnvState.setUpdatingVersion(null);
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new HotDeployRefuseCmd();
	}

	@Override
	public String getCmd() {
		return "refuse";
	}
}
