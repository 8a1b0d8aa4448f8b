package com.vellelia.yes.mid.hotdeploy.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.MidGlobalEnv;
import com.vellelia.yes.mid.base.ServerSetting;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.hotdeploy.MidEnvManager;
import com.vellelia.yes.mid.hotdeploy.MidGlobalEnvState;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;

/**
 * First step of a hot deploy: pauses the other services (state 3, see DeployServiceFilter) and
 * loads the solution and plugins again into a new global environment, kept aside until commit or
 * refuse. A failure leaves state -1 with the error, until resume.
 */
public class HotDeployPrepareCmd extends DefaultServiceCmd {

	/**
	 * Other services pause in this state. -1 marks a failed prepare or commit, and the plugin
	 * state values 1 and 2 mean normal running.
	 */
	public static final int STATE_PREPARED = 3;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		checkSupported(context);
		// A second prepare, or a prepare after a failure, is refused.
		if (MidGlobalEnvState.getEnvState() >= STATE_PREPARED || MidGlobalEnvState.getEnvState() == -1) {
			throw MidCoreException.createException(context.getEnv(), MidCoreException.ERROR_RESOURCE_STATE);
		}
		prepare();
		return Boolean.TRUE;
	}

	static void checkSupported(DefaultContext context) throws Throwable {
		if (!ServerSetting.getInstance().isSupportHotDeploy()) {
			throw MidCoreException.createException(context.getEnv(), MidCoreException.HOT_DEPLOY_NOT_SUPPORT);
		}
	}

	/**
	 * Loads the new environment; the plugins are copied into the A/B directory the running one
	 * does not use.
	 */
	static void prepare() throws Throwable {
		// The state is set before loading so services are paused during the reload. A failure
		// moves it to -1.
		MidGlobalEnvState.setEnvState(STATE_PREPARED);
		try {
			MidEnvManager envManager = new MidEnvManager();
			envManager.reload();
			MidGlobalEnv env = envManager.getEnv();
			MidGlobalEnvState.setTmpEnv(env);
			// The updating version becomes the running version on commit.
			MidGlobalEnvState.setUpdatingVersion(env.getVersion());
			// Errors from an earlier failure are cleared only when loading succeeds.
			MidGlobalEnvState.setErrorMsg(null);
			MidGlobalEnvState.setErrorCmd(null);
		} catch (Throwable t) {
			HotDeployCommitCmd.fail("prepare", t);
			throw t;
		}
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new HotDeployPrepareCmd();
	}

	@Override
	public String getCmd() {
		return "prepare";
	}
}
