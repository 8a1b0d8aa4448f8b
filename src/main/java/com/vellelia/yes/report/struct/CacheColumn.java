package com.vellelia.yes.report.struct;

/**
 * A column of a CacheTable, named by its field key.
 */
public class CacheColumn {
	private String key = null;

	public CacheColumn(String key) {
		// The key is stored as given, null included; nothing checks it.
		this.key = key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return this.key;
	}
}
