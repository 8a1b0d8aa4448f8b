package com.vellelia.yes.design.basis.cache.permissionsetting;

/**
 * A query named in the permission setting.
 */
public class CacheQuerySetting {

	/**
	 * Null until setName is called.
	 */
	private String name = null;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
