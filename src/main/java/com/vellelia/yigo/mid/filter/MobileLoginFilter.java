/*
 * Applies the same login gate as the web filter, but against the mobile provider's session map,
 * and uses cookies to remember where the client was heading. An unauthenticated request gets
 * myStyle, url and servletPath cookies before being forwarded to the login page. Once
 * authenticated, a later request is forwarded to the saved servletPath instead of its own path,
 * provided isForwardable accepts it. init supplies loginPage, style and handler.
 */
package com.vellelia.yigo.mid.filter;

import com.vellelia.yigo.mid.auth.IAuthenticationHandler;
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

public class MobileLoginFilter implements Filter {
	protected FilterConfig filterConfig;
	protected String loginPage = null;
	private String style = null;
	private String handler = null;

	public void doFilter(ServletRequest req, ServletResponse resp, FilterChain c) throws IOException, ServletException {
		HttpServletRequest request_a = (HttpServletRequest) req;
		HttpServletResponse response_a = (HttpServletResponse) resp;
		String cookieValue = this.getCookieValue(request_a, "clientID");
		if (cookieValue == null || cookieValue.isEmpty()) {
			cookieValue = request_a.getParameter("clientID");
		}
		boolean result = false;
		ISessionInfoMap map = SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap();
		if (cookieValue != null && !cookieValue.isEmpty()) {
			result = map.contains(cookieValue);
		}
		if (!result && (handler != null)) {
			IAuthenticationHandler auth = null;
			try {
				// A new handler instance is made for each request not found in the session map; a
				// failure to load it is printed and leaves the request unauthenticated.
				auth = (IAuthenticationHandler) Class.forName(handler).newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (auth != null)
				result = auth.authenticate(request_a, response_a);
		}

		if (!result) {
			// myStyle carries the style init parameter and url the full request URL with its query
			// string.
			response_a.addCookie(new Cookie("myStyle", style));
			StringBuffer sb = new StringBuffer();
			sb.append(request_a.getRequestURL().toString());
			if (request_a.getQueryString() != null) {
				sb.append("?" + request_a.getQueryString());
			}
			response_a.addCookie(new Cookie("url", sb.toString()));
			// The login page itself is never saved as servletPath, so it cannot become the
			// destination after login.
			if (!request_a.getServletPath().equals(loginPage)) {
				response_a.addCookie(new Cookie("servletPath", request_a.getServletPath()));
			}
			javax.servlet.RequestDispatcher rd = request_a.getRequestDispatcher(loginPage);
			rd.forward(request_a, response_a);
		} else {
			String path = getCookieValue(request_a, "servletPath");
			if (path != null && !isForwardable(path)) {
				path = null;
			}
			if (request_a.getServletPath().equals(loginPage)) {
				if (path == null) {
					response_a.sendRedirect(request_a.getRequestURL().toString().replace(loginPage, ""));
				}
			} else {
				// Without a valid saved path, the current path becomes the destination and is
				// stored. With a cookie "/main.jsp" and a request for "/orders.jsp" the client is
				// forwarded to "/main.jsp"; with no cookie it goes to "/orders.jsp" and that path
				// is saved.
				if (path == null) {
					path = request_a.getServletPath();
					response_a.addCookie(new Cookie("servletPath", path));
				}
				javax.servlet.RequestDispatcher rd = request_a.getRequestDispatcher(path);
				rd.forward(request_a, response_a);
			}
		}

	}

	/**
	 * Uses the same segment rules as the web filter: "\\META-INF\\x" turns into "/META-INF/X" and
	 * is rejected.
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
	 * Matches the cookie name case-insensitively and stops at the first hit, returning null when
	 * the request has no cookies.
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
