/*
 * Holds a cache query's key and description as mutable properties, both null until their setters
 * are called.
 */
package com.vellelia.yes.design.basis.cache.query;

/**
 * A query definition in the design-time cache.
 */
public class CacheQuery {

	private String key = null;

	private String description = null;

	/**
	 * Stores the value as given, including null, with no checking.
	 */
	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}
}
