package com.vellelia.yes.design.basis.cache.permissionsetting;

/**
 * A service named in the permission setting.
 */
public class CacheService {

	/**
	 * Null until setServiceName is called.
	 */
	private String serviceName = null;

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getServiceName() {
		return serviceName;
	}
}
