/*
 * Holds process-wide core configuration: the application key and ID, the solution path and list of
 * solution profiles, the plugin source path, a rights check level, a dictionary upper-case
 * matching flag and the collection of data source entries. One shared instance is created lazily
 * by getInstance. Other code, such as DefaultMidVEFactory, reads the app key and the default data
 * source from it.
 */
package com.vellelia.yes.mid.base;

import com.vellelia.yes.tools.env.ResolverProfile;

import java.util.List;

public class CoreSetting {
	private String solutionPath = null;
	private String appKey = ""; // 应用Key
	private String appID = "";
	private boolean dictMatchUpper = true;

	private DSNItemCollection dsnCollection = null; // 连接池的集合
	private List<ResolverProfile> solutions = null;
	private String pluginsSourcePath = null;
	private String rightChkLevel = null;
	
	public String getRightChkLevel() {
		return rightChkLevel;
	}
	public void setRightChkLevel(String rightChkLevel) {
		this.rightChkLevel = rightChkLevel;
	}

	/**
	 * The data source collection is created here and no setter replaces it, so getDSNCollection
	 * does not return null and callers add entries to it directly.
	 */
	public CoreSetting() {
		dsnCollection = new DSNItemCollection();
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getAppID() {
		return this.appID;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public void setSolutionPath(String solutionPath) {
		this.solutionPath = solutionPath;
	}

	public String getSolutionPath() {
		return solutionPath;
	}

	public DSNItemCollection getDSNCollection() {
		return dsnCollection;
	}

	public List<ResolverProfile> getSolutions() {
		return solutions;
	}

	public void setSolutions(List<ResolverProfile> solutions) {
		this.solutions = solutions;
	}

	public String getPluginsSourcePath() {
		return pluginsSourcePath;
	}

	public void setPluginsSourcePath(String pluginsSourcePath) {
		this.pluginsSourcePath = pluginsSourcePath;
	}

	/**
	 * True only for a list with two or more entries; a null or single-entry list gives false.
	 */
	public boolean hasMultipleSolutions() {
		return solutions != null && solutions.size() > 1;
	}

	public void setDictMatchUpper(boolean b) {
		this.dictMatchUpper = b;
	}

	public boolean isDictMatchUpper() {
		return dictMatchUpper;
	}

	private static CoreSetting INSTANCE = null;

	/**
	 * The object is created on the first call, and later calls return the same object.
	 */
	public static CoreSetting getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new CoreSetting();
		}
		return INSTANCE;
	}

}
