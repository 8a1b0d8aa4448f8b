/*
 * Reports a fixed version-and-revision string and a fixed build identifier.
 */
package com.vellelia.yes.mid.ver;

/**
 * 可视化引擎版本信息
 */
public class SystemInfo {

	/**
	 * 版本及rev号
	 */
	public final static String getVersion() {
		return "2.2.3 rev:39192";
	}

	public final static String getBuildID() {
		return "20200115";
	}

}
