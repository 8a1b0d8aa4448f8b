/*
 * Process-wide static state for hot deployment: state codes for the environment and plugins, a
 * temporary environment, the running and updating versions, and error details. The fields are
 * plain statics with no synchronization, so every caller in the JVM sees and overwrites the same
 * values.
 */
package com.vellelia.yes.mid.hotdeploy;

import com.vellelia.yes.mid.base.IMidGlobalEnv;

/**
 * 记录全局变量MidGlobalEnv状态参数
 */

public class MidGlobalEnvState {

	private static int envState = 0; // 全局环境对象状态 0 无创建 1 创建于“A”状态 2创建于“B”状态 -1 无可用的全局环境对象
	/**
	 * MidPluginManager reads this value: 0 or 1 makes reload copy into plugins_B, 2 copies into
	 * plugins_A, and -1 gives no directory and no new loader.
	 */
	private static int pluginState = 0; // Plugins的状态 0 无创建 1 创建于“A”状态 2创建于“B”状态 -1 无可用的Plugin
	private static IMidGlobalEnv tmpEnv = null; // 用户期间部署状态的全局环境
	private static String runningVersion = null; // 运行状态使用版本
	private static String updatingVersion = null; // 期间部署状态时使用版本
	private static String errorMsg = null; // 获取envState=-1时的错误信息
	private static String errorCmd = null; // 停止更新的错误命令

	public static int getEnvState() {
		return envState;
	}

	public static void setEnvState(int envState) {
		MidGlobalEnvState.envState = envState;
	}

	public static int getPluginState() {
		return pluginState;
	}

	public static void setPluginState(int pluginState) {
		MidGlobalEnvState.pluginState = pluginState;
	}

	public static IMidGlobalEnv getTmpEnv() {
		return tmpEnv;
	}

	public static void setTmpEnv(IMidGlobalEnv tmpEnv) {
		MidGlobalEnvState.tmpEnv = tmpEnv;
	}

	public static String getRunningVersion() {
		return runningVersion;
	}

	public static void setRunningVersion(String runningVersion) {
		MidGlobalEnvState.runningVersion = runningVersion;
	}

	public static String getUpdatingVersion() {
		return updatingVersion;
	}

	public static void setUpdatingVersion(String updatingVersion) {
		MidGlobalEnvState.updatingVersion = updatingVersion;
	}

	public static String getErrorMsg() {
		return errorMsg;
	}

	public static void setErrorMsg(String errorMsg) {
		MidGlobalEnvState.errorMsg = errorMsg;
	}

	public static String getErrorCmd() {
		return errorCmd;
	}

	public static void setErrorCmd(String errorCmd) {
		MidGlobalEnvState.errorCmd = errorCmd;
	}

}
