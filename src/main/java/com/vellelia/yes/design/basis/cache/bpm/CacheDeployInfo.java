package com.vellelia.yes.design.basis.cache.bpm;

/**
 * The deployed version of one process in the design-time cache.
 */
public class CacheDeployInfo {

	/**
	 * The key stays null and the version 0 until they are set.
	 */
	private String key = null;

	private int version = 0;

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getVersion() {
		return version;
	}
}
