/*
 * Plain data holder for one cached parameter item, carrying key, caption, value and language
 * strings; every field starts null and setters store what they get without checks.
 */
package com.vellelia.yes.design.basis.cache.group;

/**
 * One item of a parameter group in the design-time cache.
 */
public class CacheParaItem {

	private String key = null;

	private String caption = null;

	private String value = null;

	private String language = null;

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

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getLanguage() {
		return language;
	}
}
