/*
 * Servlet filter that decides whether a request belongs to a known session, then either sends it
 * to the configured login page or on to the page it asked for. The client ID is looked up in the
 * simple provider's session map. If that fails and an AuthenticationHandler class name was
 * configured, an instance of that class gets a chance to authenticate. Unauthenticated requests
 * get cookies recording the style, the full requested URL and the servlet path before being
 * forwarded to the login page. init must run before doFilter, since it supplies loginPage, style
 * and handler.
 */
package com.vellelia.yes.mid.filter;

import com.vellelia.yes.mid.session.ISessionInfoMap;
import com.vellelia.yes.mid.session.ISessionInfoProvider;
import com.vellelia.yes.mid.session.SessionInfoProviderHolder;
import com.vellelia.yigo.mid.auth.IAuthenticationHandler;

import java.io.IOException;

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
	/**
	 * The filter configuration object we are associated with. If this value
	 * is null, this filter instance is not currently configured.
	 */
	protected FilterConfig filterConfig;

	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		HttpServletRequest req = (HttpServletRequest)request;
		HttpServletResponse res = (HttpServletResponse)response;

		//判断会话是否在服务器端存在
		String strClientID = getCookieValue(req, "clientID");
		// The cookie wins over the request parameter; the parameter is consulted only when the
		// cookie is missing or empty.
		if (strClientID == null || strClientID.isEmpty()) {
			strClientID = req.getParameter("clientID");
		}
		boolean isValidate = false;
		
		ISessionInfoProvider simpleProvider = SessionInfoProviderHolder.getSimpleProvider();
		ISessionInfoMap sessioninfoMap = simpleProvider.getSessionInfoMap();
		// With no client ID the map is never queried and the request starts out unauthenticated.
		if (strClientID != null && !strClientID.isEmpty()) {
			isValidate = sessioninfoMap.contains(strClientID);
		}
		
		if (!isValidate && this.handler != null) {
		    IAuthenticationHandler authenticator = null;
		    try {
                // A new handler is created by reflection on each request that fails the session
                // check; if loading or instantiating fails, the stack trace is printed and the
                // request stays unauthenticated.
                authenticator = (IAuthenticationHandler)Class.forName(this.handler).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
		    
		    if (authenticator != null) {
		        isValidate = authenticator.authenticate(req, res);
		    }
		}
		
		//如果不存在，则转发向登录页面
		if (!isValidate) {
			res.addCookie(new Cookie("myStyle",this.style));
			StringBuffer uri = new StringBuffer();
			uri.append(req.getRequestURL().toString());
			if(req.getQueryString()!=null)
				uri.append("?"+req.getQueryString());
			res.addCookie(new Cookie("url",uri.toString()));	
			
			if(!req.getServletPath().equals(loginPage))	//不是转向登录页面时，才加入重定向路径，登录页面不进行路径定向
				res.addCookie(new Cookie("servletPath",req.getServletPath()));
			req.getRequestDispatcher(loginPage).forward(req, res);
		//如果存在		
		}else{
			//判断是直接访问登录页面，还是跳转到的登录页面		
			String redictPage = getCookieValue(req, "servletPath");//重定向了的ServletPath
			if(!req.getServletPath().equals(loginPage)){//不是直接访问登录页面，则转发回原请求			
				if(redictPage==null){
					redictPage =req.getServletPath();
					res.addCookie(new Cookie("servletPath", redictPage));
				}
				// The authenticated request is re-dispatched by forward to its own servlet path
				// instead of going through chain.doFilter.
				req.getRequestDispatcher(req.getServletPath()).forward(req, res);
			}else{//直接访问登录页面，表示从相应应用页面转换过来的，则也需要跳转回去
				if(redictPage==null){//所登录页面的相应应用页面
					StringBuffer uri = new StringBuffer();
					uri.append(req.getRequestURL().toString().replace(loginPage, ""));
					res.sendRedirect(uri.toString());
				}else{
					// Only an authenticated request for the login page that carries a servletPath
					// cookie passes down the chain unchanged.
					chain.doFilter(request, response);
				}
					
			}
		}	
					
	}

	/**
	 * Destroy method for this filter 
	 */
	public void destroy() {

	}

	/**
	 * Init method for this filter 
	 */
	public void init(FilterConfig filterConfig) throws ServletException {
		this.filterConfig = filterConfig;
		loginPage = filterConfig.getInitParameter("loginpage");
		style = filterConfig.getInitParameter("style");
		handler = this.filterConfig.getInitParameter("AuthenticationHandler");
	}
	
	/**
	 * Scans the cookies in order and returns the value of the first whose name matches ignoring
	 * case, or null when the request has no cookies or none match.
	 */
	public String getCookieValue(HttpServletRequest request,String cookieName){
		String value =null;
		Cookie[] cookies = request.getCookies();
		if(cookies == null){
			return value;					
		}else{
			for(int i=0;i<cookies.length;i++){
				Cookie cookie = cookies[i];
				if(cookie.getName().equalsIgnoreCase(cookieName)){
					value = cookie.getValue();
					break;
				}
			}
		}
		return value;
	}
	/**
	 * Compared with getServletPath using equals, so it must match the servlet path exactly,
	 * including the leading slash.
	 */
	protected String loginPage = null;
	private String style = null;
	private String handler = null;
}
