package com.vellelia.yes.design.basis.cache.bpm;

/**
 * Maps a key of the given type (ProcessMapType) to the process that handles it.
 */
public class CacheProcessMap {

	private String key = null;

	/**
	 * Starts at 0 until set. The values follow ProcessMapType.
	 */
	private int type = 0;

	private String processKey = null;

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setProcessKey(String processKey) {
		this.processKey = processKey;
	}

	public String getProcessKey() {
		return processKey;
	}
}
