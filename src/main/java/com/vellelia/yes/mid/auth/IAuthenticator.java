/*
 * Contract for logging in with login details, returning a JSON result, and later logging out, both
 * within a typed service context.
 */
package com.vellelia.yes.mid.auth;

import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.base.LoginInfo;

import org.json.JSONObject;

public interface IAuthenticator<T extends IServiceContext> {
    
    JSONObject login(T context, LoginInfo loginInfo) throws Throwable;
    
    void logout(T context) throws Throwable;
}
