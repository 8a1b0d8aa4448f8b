package com.vellelia.yigo.mid.auth;

import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONObject;

/**
 * A solution's single sign-on, named by the login setting's SSO provider: logs in with the token
 * of the sign-on service and answers with the data the client needs.
 */
public interface ISSOLoginProvider {
	public JSONObject doSSOLogin(DefaultContext context, String loginToken) throws Throwable;
}
