/*
 * Contract for an authenticator that logs a user in and returns a JSON result, and logs the
 * context's user out.
 */
package com.vellelia.yes.mid.auth;

import com.vellelia.yigo.mid.base.IServiceContext;

import org.json.JSONObject;

public interface IAuthenticator<T extends IServiceContext> {

	public JSONObject login(T context, LoginInfo loginInfo) throws Throwable;
	
	public void logout(T context) throws Throwable;
}
