/*
 * A stateless wrapper: each method creates a fresh ServiceRightsImpl and returns its answer
 * unchanged. ServiceRightChecker calls it in order: whitelist test, then permission load, then the
 * right test.
 */
package com.vellelia.yes.mid.servicerights;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.session.ISessionInfo;

public class MidLoadServiceRightsIOImpl {

	/**
	 * 获取 登陆人所具有的服务权限
	 */
	public Permission LoadServiceRights(DefaultContext context, ISessionInfo sessionInfo, String sessionID)
			throws Throwable {

		// The third argument is passed through unchanged; ServiceRightChecker supplies a service
		// id here.
		return new ServiceRightsImpl().getServiceRights(context, sessionInfo, sessionID);
	}

	/*
	 * 服务权限（permission）中是否有服务（serviceID）的权限
	 */
	public boolean hasServiceRight(Permission permission, String serviceID) {

		if (new ServiceRightsImpl().hasServiceRight(permission, serviceID)) {
			return true;
		}

		return false;
	}
	
	/*
	 * 服务（serviceID）是否在服务白名单中
	 */
	public boolean inServiceWhiteList(DefaultContext context, String serviceID) throws Throwable {
		// Whitelist membership is decided by ServiceRightsImpl with the given context.
		if (new ServiceRightsImpl().inWhiteList(context , serviceID)) {
			return true;
		} 
		return false;
	}
	
}
