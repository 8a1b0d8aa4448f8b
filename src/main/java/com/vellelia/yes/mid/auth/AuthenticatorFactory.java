/*
 * Picks the authenticator for a normal login. If the session setting names a class in
 * authenticateProvider, it builds that class by reflection; otherwise it uses
 * SessionAuthenticator. A new authenticator is built on every call.
 */
package com.vellelia.yes.mid.auth;

import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.meta.setting.MetaSession;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.IServiceContext;

public class AuthenticatorFactory {

	private static AuthenticatorFactory instance = null;

	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public IAuthenticator<? extends IServiceContext> newAuthenticator(IServiceContext context) throws Throwable {
		// Starts empty, so a missing setting, a missing session section or an empty provider name
		// all lead to SessionAuthenticator.
		String path = "";
		MetaSetting metaSetting = context.getVE().getMetaFactory().getSetting();
		if (metaSetting != null) {
	     	MetaSession metaSession = metaSetting.getSession();
	     	if (metaSession != null) {
	     	    path = metaSession.getAuthenticateProvider();
		    }
		}
		
		if (path != null && !path.isEmpty()) {
			return (IAuthenticator) ReflectHelper.newInstance(context.getVE(), path);			
		}
		else {
			return new SessionAuthenticator(context);
		}
	}
	
	/**
	 * Creates the factory on first use; the factory holds no state of its own.
	 */
	public static AuthenticatorFactory getInstance() {
		
		if (instance == null) {
			instance = new AuthenticatorFactory();
		}
		
		return instance;
	}
}
