/*
 * Defines saving a right for an operator, loading an operator's Permission either by operator id
 * or from session info, and testing whether a loaded Permission covers a service id.
 */
package com.vellelia.yes.mid.servicerights;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.session.ISessionInfo;

public interface IServiceRights {
	public void saveServiceRights(DefaultContext context, long operatorID, String rightsType, String serviceID) throws Throwable;

	public Permission getServiceRights(DefaultContext context, long operatorID, String sessionID) throws Throwable;
	
	public Permission getServiceRights(DefaultContext context, ISessionInfo sessionInfo , String sessionID) throws Throwable;
	
	/**
	 * This test takes no context and throws nothing, so it works only on a Permission already
	 * loaded.
	 */
	public boolean hasServiceRight(Permission permission, String serviceID);
}
