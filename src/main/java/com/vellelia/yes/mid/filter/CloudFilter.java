/*
 * Forwards a request to a remote server when its appKey header maps to an entry in
 * ServerListSetting, and otherwise passes it down the filter chain unchanged. One ProxyClient,
 * created in init, serves all requests, so init must run before doFilter. The debug init parameter
 * turns on logging of the key, paths, addresses and query before routing.
 */
package com.vellelia.yes.mid.filter;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.base.ServerListItem;
import com.vellelia.yes.mid.base.ServerListSetting;
import com.vellelia.yes.mid.proxy.ProxyClient;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class CloudFilter implements Filter {
	
	private ProxyClient client	= null;
	private boolean		debug	= false;
	
	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		this.client = new ProxyClient();
		this.debug = TypeConvertor.toBoolean(filterConfig.getInitParameter("debug"));
	}
	
	@Override
	public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) req;
		String appKey = request.getHeader("appKey");
		
		if (this.debug) {
			LogSvr.getInstance().debug("appKey.................." + appKey);
			
			String path = request.getContextPath();
			LogSvr.getInstance().debug("path.................." + path);
			String scheme = request.getScheme();
			LogSvr.getInstance().debug("scheme.................." + scheme);
			String serverName = request.getServerName();
			LogSvr.getInstance().debug("serverName.................." + serverName);
			String remoteAddr = request.getRemoteAddr();
			LogSvr.getInstance().debug("remoteAddr.................." + remoteAddr);
			String servletPath = request.getServletPath();
			LogSvr.getInstance().debug("servletPath.................." + servletPath);
			String remoteUser = request.getRemoteUser();
			LogSvr.getInstance().debug("remoteUser.................." + remoteUser);
			String queryString = request.getQueryString();
			LogSvr.getInstance().debug("queryString.................." + queryString);
			
			String URI = request.getRequestURI();
			LogSvr.getInstance().debug("URI.................." + URI);
		}
		
		// The item's URL supplies the target scheme, host and path prefix; ProxyClient.send
		// appends the request path that follows the context path.
		ServerListItem item = ServerListSetting.getInstance().getServerItem(appKey);
		if (item != null) {
			String url = item.getUrl();
			try {
				// Forwarding replaces local handling: the chain is not called, and the remote
				// status, headers and body go into resp.
				client.send(url, request, resp);
			} catch (Throwable e) {
				LogSvr.getInstance().error("dispatch error, url=" + url, e);
				// Wrapped in RuntimeException so that doFilter's declared exception types still
				// hold.
				throw new RuntimeException(e);
			}
		} else {
			chain.doFilter(req, resp);
		}
	}
	
	@Override
	public void destroy() {
	}
}
