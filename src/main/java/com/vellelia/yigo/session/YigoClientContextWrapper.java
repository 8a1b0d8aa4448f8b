/*
 * Adds a callback that takes the user code to the client context provider, for filling in context
 * settings after login.
 */
package com.vellelia.yigo.session;

import com.vellelia.distro.tech.yigosupport.extension.utils.yigo.SessionUtils;

public interface YigoClientContextWrapper extends SessionUtils.IYigoClientContextProvider {

    /**
     * 调用yigo提供的YigoClientContext去login时,可
     * 以在登录后再把YigoClientContext一些参数补充上
     */
    void doAfterLogin(String userCode);
}
