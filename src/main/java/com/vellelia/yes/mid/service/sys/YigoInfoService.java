/*
 * Exposes SystemInfoService's license queries as YigoInfo; since getServiceId calls
 * getServiceName, ids become "YigoInfo/" plus the key.
 */
package com.vellelia.yes.mid.service.sys;

public class YigoInfoService extends SystemInfoService {

	public String getServiceName() {
		return "YigoInfo";
	}

}
