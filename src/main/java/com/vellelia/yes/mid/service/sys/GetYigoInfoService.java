/*
 * Reuses GetSystemInfoService behaviour under the service name GetYigoInfo, overriding only
 * getServiceName.
 */
package com.vellelia.yes.mid.service.sys;

public class GetYigoInfoService extends GetSystemInfoService {
	
	public String getServiceName() {
		return "GetYigoInfo";
	}

}
