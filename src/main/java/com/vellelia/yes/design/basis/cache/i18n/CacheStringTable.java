package com.vellelia.yes.design.basis.cache.i18n;

/**
 * A string table (multi-language resource) in the design-time cache, known by its key.
 */
public class CacheStringTable {

	private String key = null;

	/**
	 * The key is set only here. There is no setter.
	 */
	public CacheStringTable(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
