/*
 * Lets a request through only for a client that is logged in on the web side, and sends everyone
 * else to the configured login page. A client is recognized by a clientID taken from a cookie or,
 * failing that, from a request parameter, and looked up in the simple provider's session map. When
 * that fails, an optional AuthenticationHandler class named in the filter config gets a chance to
 * authenticate. init must run first, since loginPage and handler come from its init parameters.
 */
package com.vellelia.yigo.mid.filter;

import com.vellelia.yigo.mid.auth.IAuthenticationHandler;
import com.vellelia.yes.mid.base.YigoAppState;
import com.vellelia.yigo.mid.session.ISessionInfoMap;
import com.vellelia.yigo.mid.session.SessionInfoProviderHolder;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LoginFilter implements Filter {
	protected FilterConfig filterConfig;
	protected String loginPage = null;
	private String style = null;
	private String handler = null;

	public void doFilter(ServletRequest req, ServletResponse resp, FilterChain c) throws IOException, ServletException {
		YigoAppState.checkState();
		HttpServletRequest request_a = (HttpServletRequest) req;
		HttpServletResponse response_a = (HttpServletResponse) resp;

		String cookieValue = this.getCookieValue(request_a, "clientID");
		if (cookieValue == null || cookieValue.isEmpty()) {
			cookieValue = request_a.getParameter("clientID");
		}
		boolean result = false;
		ISessionInfoMap map = SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap();
		if (cookieValue != null && !cookieValue.isEmpty()) {
			result = map.contains(cookieValue);
		}
		if (!result && (handler != null)) {
			IAuthenticationHandler auth = null;
			try {
				// The handler class is instantiated anew for every request not found in the
				// session map; if loading or construction fails, the trace is printed and the
				// request counts as not authenticated.
				auth = (IAuthenticationHandler) Class.forName(handler).newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (auth != null)
				result = auth.authenticate(request_a, response_a);
		}

		if (!result) {
			StringBuffer sb = new StringBuffer();
			sb.append(request_a.getRequestURL().toString());
			if (request_a.getQueryString() != null) {
				sb.append("?" + request_a.getQueryString());
			}
			javax.servlet.RequestDispatcher rd = request_a.getRequestDispatcher(loginPage);
			rd.forward(request_a, response_a);
		} else {
			// A servletPath cookie is dropped unless isForwardable accepts it.
			String path = getCookieValue(request_a, "servletPath");
			if (path != null && !isForwardable(path)) {
				path = null;
			}
			if (request_a.getServletPath().equals(loginPage)) {
				if (path == null) {
					response_a.sendRedirect(request_a.getRequestURL().toString().replace(loginPage, ""));
				} else {
					c.doFilter(req, resp);
				}
			} else {
				javax.servlet.RequestDispatcher rd = request_a.getRequestDispatcher(request_a.getServletPath());
				rd.forward(request_a, response_a);
			}
		}

	}

	/**
	 * Rejects a path if any segment, after backslashes become slashes, letters are upper-cased,
	 * the text is cut at ';' and trimmed, equals "..", "WEB-INF" or "META-INF". For example
	 * "/app/..;x/web-inf" gives segments "", "APP", "..;X" and "WEB-INF"; "..;X" reduces to ".."
	 * and fails.
	 */
	private static boolean isForwardable(String path) {
		String p = path.replace('\\', '/').toUpperCase(Locale.ROOT);
		for (String segment : p.split("/")) {
			int idx = segment.indexOf(';');
			String name = (idx >= 0 ? segment.substring(0, idx) : segment).trim();
			if (name.equals("..") || name.equals("WEB-INF") || name.equals("META-INF")) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the value of the first cookie whose name matches case-insensitively, or null when
	 * there are no cookies or none match.
	 */
	public String getCookieValue(HttpServletRequest req, String CookieName) {// 获取指定Cookie的值
		String CookieValue = null;
		Cookie[] cookies = req.getCookies();
		if (cookies != null) {
			for (int i = 0; i < cookies.length; i++) {
				Cookie TempCookie = cookies[i];
				if (TempCookie.getName().equalsIgnoreCase(CookieName)) {
					CookieValue = TempCookie.getValue();
					break;
				}
			}
		}
		return CookieValue;
	}

	public void init(FilterConfig filterConfig) throws ServletException {
		this.filterConfig = filterConfig;
		loginPage = filterConfig.getInitParameter("loginpage");
		style = filterConfig.getInitParameter("style");
		handler = this.filterConfig.getInitParameter("AuthenticationHandler");
	}

	public void destroy() {
	}
}
