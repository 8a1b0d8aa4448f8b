package com.vellelia.yes.design.basis.cache.diff;

/**
 * A diff (extension) file in the design-time cache, known by its key.
 */
public class CacheDiff {

	/**
	 * Null until setKey is called. No other state is kept.
	 */
	private String key = null;

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
