/*
 * Lazily created single factory whose newAuthenticator builds a new SessionAuthenticator for the
 * given context on every call.
 */
package com.vellelia.yes.mid.auth;

import com.vellelia.yigo.mid.base.IServiceContext;

public class AuthenticatorFactory {

	private static AuthenticatorFactory instance = null;
	
	public IAuthenticator<? extends IServiceContext> newAuthenticator(IServiceContext context) {
		// Constructing it marks the context's environment as authenticated when the context is not
		// null.
		return new SessionAuthenticator(context);
	}
	
	public static AuthenticatorFactory getInstance() {
		if (instance == null) {
			instance = new AuthenticatorFactory();
		}
		return instance;
	}
}
