package com.vellelia.yes.design.basis.cache.status;

/**
 * A status of a data object in the design-time cache: key, caption, stored value, and whether the data object is standalone.
 */
public class CacheStatus {

	private String key = null;

	private String caption = null;

	/**
	 * An unset status reads as value 0 and not standalone, because the setters are the only way
	 * these change.
	 */
	private int value = 0;

	private boolean standalone = false;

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

	public void setValue(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public void setStandalone(boolean standalone) {
		this.standalone = standalone;
	}

	public boolean isStandalone() {
		return standalone;
	}
}
