package com.vellelia.yigo.mid.auth;

import javax.servlet.http.HttpServletRequest;

/**
 * Implementations turn a request token into login parameters carrying the user code, and supply
 * the login page URL built from a base URL.
 */
public interface ISSOInfoProvider {
    /**
     * 根据http请求中的Token转换登录用的参数，一般需要包含用户标识
     * @param httpServletRequest
     * @return
     */
    SSOLoginInfo parseToken(HttpServletRequest httpServletRequest);

    /**
     * 返回指定的登录地址
     * @param baseUrl
     * @return
     */
    String buildLoginPage(String baseUrl);

}
