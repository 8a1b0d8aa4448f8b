/*
 * Overrides cookie creation so each cookie is scoped to the request's context path, keeps the
 * caller's HttpOnly choice, and is marked Secure when the request arrived over https.
 */
package com.vellelia.yes.mid.servlet;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ServiceServlet2 extends ServiceServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void addCookie(HttpServletRequest httpReq, HttpServletResponse httpResp, String key, String value,
			boolean httpOnly) {
		String path = httpReq.getContextPath();
		Cookie cookie = new Cookie(key, value);
		cookie.setHttpOnly(httpOnly);// cookie只能由服务器访问
		cookie.setPath(path);
		String schema = httpReq.getScheme();
		// Over plain http the Secure flag stays unset, because the browser would not send a Secure
		// cookie back on an http request.
		if (schema.equalsIgnoreCase("https")) {
			cookie.setSecure(true);
		}
		httpResp.addCookie(cookie);
	}
}
