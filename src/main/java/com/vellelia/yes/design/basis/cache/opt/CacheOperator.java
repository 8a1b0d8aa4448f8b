package com.vellelia.yes.design.basis.cache.opt;

/**
 * An operator in the design-time cache, listed by key and caption.
 */
public class CacheOperator {

	/**
	 * Both fields start null and are stored as given, without checks.
	 */
	private String key = null;

	private String caption = null;

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getCaption() {
		return caption;
	}
}
