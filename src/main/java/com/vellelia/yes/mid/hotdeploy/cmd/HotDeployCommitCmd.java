/*
 * Handles the "commit" command, which needs hot deploy support, state 3 and a prepared
 * environment. The static commit is shared with the dev command: it swaps the global environment
 * and flips the plugin state. fail is shared with prepare and records a failed step as state -1,
 * with its message and command name.
 */
package com.vellelia.yes.mid.hotdeploy.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.MidGlobalEnv;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.hotdeploy.HotDeployUtils;
import com.vellelia.yes.mid.hotdeploy.MidGlobalEnvState;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;

/**
 * Puts the prepared environment in place of the running one, releases the old one, runs the new
 * environment's update listeners and lets the services run again.
 */
public class HotDeployCommitCmd extends DefaultServiceCmd {

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		HotDeployPrepareCmd.checkSupported(context);
		if (MidGlobalEnvState.getEnvState() != HotDeployPrepareCmd.STATE_PREPARED
				|| MidGlobalEnvState.getTmpEnv() == null) {
			throw MidCoreException.createException(context.getEnv(), MidCoreException.ERROR_RESOURCE_STATE);
		}
		commit(context);
		return Boolean.TRUE;
	}

	static void commit(DefaultContext context) throws Throwable {
		try {
			MidGlobalEnv oldEnv = MidGlobalEnv.getInstance();
			MidGlobalEnv.setInstance((MidGlobalEnv) MidGlobalEnvState.getTmpEnv());
			MidGlobalEnvState.setRunningVersion(MidGlobalEnvState.getUpdatingVersion());
			// The new plugins were copied into the directory the old environment did not use.
			MidGlobalEnvState.setPluginState(MidGlobalEnvState.getPluginState() == 2 ? 1 : 2);
			// Cleared before the old environment is unloaded, so a resume after a later failure
			// here cannot unload the environment that is now running.
			MidGlobalEnvState.setTmpEnv(null);
			MidGlobalEnvState.setUpdatingVersion(null);
			if (oldEnv != null) {
				oldEnv.unload();
			}
			HotDeployUtils.doListener(context);
			// The state leaves 3 for the plugin state just set (1 or 2) only after the listeners
			// succeed.
			MidGlobalEnvState.setEnvState(MidGlobalEnvState.getPluginState());
		} catch (Throwable t) {
			fail("commit", t);
			throw t;
		}
	}

	static void fail(String cmd, Throwable t) {
		MidGlobalEnvState.setEnvState(-1);
		// Falls back to toString when the throwable has no message, so the recorded error is never
		// null.
		MidGlobalEnvState.setErrorMsg(t.getMessage() == null ? t.toString() : t.getMessage());
		MidGlobalEnvState.setErrorCmd(cmd);
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new HotDeployCommitCmd();
	}

	@Override
	public String getCmd() {
		return "commit";
	}
}
