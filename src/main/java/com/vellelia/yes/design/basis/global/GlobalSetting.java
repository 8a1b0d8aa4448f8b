/*
 * Process-wide static settings for the designer: the application path, the solution path, the
 * resource meta factory, and whether work is on a workspace along with its path. Each value is set
 * by a plain setter and read back unchanged; nothing is checked or derived.
 */
package com.vellelia.yes.design.basis.global;

import com.vellelia.yes.design.basis.meta.ResMetaFactory;

public class GlobalSetting {

	/**
	 * Starts as an empty string, while the other paths and the factory start as null until they
	 * are set.
	 */
	private static String appPath = "";

	public static void setAppPath(final String appPath) {
		GlobalSetting.appPath = appPath;
	}

	public static String getAppPath() {
		return appPath;
	}

	private static String solutionPath = null;

	private static ResMetaFactory metaFactory = null;

	public static void setSolutionPath(final String solutionPath) {
		GlobalSetting.solutionPath = solutionPath;
	}

	public static String getSolutionPath() {
		return solutionPath;
	}

	public static void setMetaFactory(final ResMetaFactory metaFactory) {
		GlobalSetting.metaFactory = metaFactory;
	}

	public static ResMetaFactory getMetaFactory() {
		return metaFactory;
	}

	/**
	 * Whether the designer works on a workspace (a folder of solutions) rather than one solution.
	 */
	private static boolean workspace = false;

	private static String workspacePath = null;

	public static void setWorkspace(final boolean workspace) {
		GlobalSetting.workspace = workspace;
	}

	public static boolean isWorkspace() {
		return workspace;
	}

	public static void setWorkspacePath(final String workspacePath) {
		GlobalSetting.workspacePath = workspacePath;
	}

	public static String getWorkspacePath() {
		return workspacePath;
	}
}
