/*
 * Requires a login before a request reaches its target. A request counts as logged in when its
 * clientID, from a cookie or else a parameter, is in the session info map, or when the configured
 * AuthenticationHandler class accepts it. A request that is not logged in is forwarded to the
 * loginpage init parameter, with cookies for the style, the full URL and the servlet path. A
 * logged-in request is forwarded to its own servlet path, except on the login page, where a stored
 * servletPath cookie decides between the page and a redirect.
 */
package com.vellelia.yes.mid.filter;

import com.vellelia.yigo.mid.auth.IAuthenticationHandler;
import com.vellelia.yigo.mid.session.ISessionInfoMap;
import com.vellelia.yigo.mid.session.SessionInfoProviderHolder;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LoginFilter implements Filter {
	protected FilterConfig filterConfig = null;

	protected String loginPage = null;

	private String style = null;

	private String handler = null;

	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest httpReq = (HttpServletRequest) req;
		HttpServletResponse httpRes = (HttpServletResponse) res;
		String clientID = getCookieValue(httpReq, "clientID");
		// The cookie wins; the parameter is used only when no non-empty cookie exists.
		if (clientID == null || clientID.isEmpty()) {
			clientID = httpReq.getParameter("clientID");
		}

		boolean isLogined = false;
		ISessionInfoMap map = SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap();
		if (clientID != null && !clientID.isEmpty()) {
			isLogined = map.contains(clientID);
		}
		//调用验证处理器
		if (!isLogined && this.handler != null) {
			// The handler class is loaded and created again on every request that is not logged
			// in; if that fails, the stack trace is printed and the request stays not logged in.
			IAuthenticationHandler authHandler = null;
			try {
				@SuppressWarnings("unchecked")
				Class<IAuthenticationHandler> authHandlerClass = (Class<IAuthenticationHandler>) Class.forName(this.handler);
				authHandler = authHandlerClass.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (authHandler != null) {
				isLogined = authHandler.authenticate(httpReq, httpRes);
			}
		}
		//未登录
		if (!isLogined) {
			Cookie style = new Cookie("myStyle", this.style);
			httpRes.addCookie(style);//样式
			StringBuffer myUrl = new StringBuffer();
			myUrl.append(httpReq.getRequestURL().toString());
			if (httpReq.getQueryString() != null) {
				myUrl.append("?" + httpReq.getQueryString());
			}
			// The query string is kept, so a request to /app/x?id=1 is stored with ?id=1.
			Cookie url = new Cookie("url", myUrl.toString());
			httpRes.addCookie(url);		//请求地址
			// Skipped on the login page, so a direct visit there does not overwrite the remembered
			// target path.
			if (!httpReq.getServletPath().equals(this.loginPage)) {
				Cookie servletPath = new Cookie("servletPath", httpReq.getServletPath());
				httpRes.addCookie(servletPath);//对应Servlet路径
			}
			RequestDispatcher dispatcher = httpReq.getRequestDispatcher(this.loginPage);
			dispatcher.forward(httpReq, httpRes);
		} else {//已登录
			String servletPath = getCookieValue(httpReq, "servletPath");
			// A stored path that fails the check is discarded, as if none were stored.
			if (servletPath != null && !isForwardPath(servletPath)) {
				servletPath = null;
			}
			if (!(httpReq.getServletPath().equals(this.loginPage))) {
				// Only the first path is remembered; an existing valid cookie is not replaced.
				if (servletPath == null) {
					servletPath = httpReq.getServletPath();
					Cookie servletP = new Cookie("servletPath", servletPath);
					httpRes.addCookie(servletP);
				}
				RequestDispatcher dispatcher = httpReq.getRequestDispatcher(httpReq.getServletPath());
				dispatcher.forward(httpReq, httpRes);
			} else {
				// On the login page with no stored path, the user is redirected to the request URL
				// with the login page removed. If a valid stored path exists, the login page is shown.
				if (servletPath == null) {
					String path = httpReq.getRequestURL().toString().replace(this.loginPage, "");
					httpRes.sendRedirect(path);
				} else {
					chain.doFilter(req, res);
				}
			}
		}
	}

	/**
	 * Rejects any '%' and any segment that is "..", WEB-INF or META-INF in any case, after
	 * backslashes become slashes and each segment is cut at ';'. For example, "/a/..;x/b" is
	 * rejected because "..;x" reduces to "..".
	 */
	private static boolean isForwardPath(String path) {
		if (path.indexOf('%') >= 0) {
			return false;
		}
		for (String segment : path.replace('\\', '/').split("/")) {
			int semicolon = segment.indexOf(';');
			String name = semicolon >= 0 ? segment.substring(0, semicolon) : segment;
			if ("..".equals(name) || "WEB-INF".equalsIgnoreCase(name) || "META-INF".equalsIgnoreCase(name)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the value of the first cookie whose name matches ignoring case, or null when there
	 * is none.
	 */
	public String getCookieValue(HttpServletRequest req, String targetName) {
		String id = null;
		Cookie[] cookies = req.getCookies();
		if (cookies != null) {
			for (int i=0;i<cookies.length;i++) {
				Cookie cookie = cookies[i];
				if (cookie.getName().equalsIgnoreCase(targetName)) {
					id = cookie.getValue();
					break;
				}
			}
		}
		return id;
	}

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		this.filterConfig = filterConfig;
		this.loginPage = filterConfig.getInitParameter("loginpage");
		this.style = filterConfig.getInitParameter("style");
		handler = this.filterConfig.getInitParameter("AuthenticationHandler");
	}

	@Override
	public void destroy() {

	}

}
