/*
 * Sets the request character encoding from the encoding init parameter. When the accept-encoding
 * header mentions gzip, it runs the chain against a ResponseWrapper and closes that wrapper once
 * the chain returns.
 */
package com.vellelia.yes.mid.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GZIPFilter implements Filter {
	private String encoding = null;

	public void doFilter(ServletRequest request, ServletResponse response,FilterChain chain) throws IOException, ServletException {
		if (request instanceof HttpServletRequest) {
			HttpServletRequest req = (HttpServletRequest) request;
			HttpServletResponse res = (HttpServletResponse) response;
			
			// This works only while no parameter has been read yet, so it comes before the chain.
			if(encoding != null) {
				req.setCharacterEncoding(encoding);
			}

			String header = req.getHeader("accept-encoding");
			// This is a plain substring test, so "deflate, gzip" matches.
			if (header != null && header.indexOf("gzip")!= -1) {
				ResponseWrapper gRes = new ResponseWrapper(res);
				chain.doFilter(request,gRes);
				gRes.close();
			} else {
				chain.doFilter(request,response);
			}
		}
	}

	public void init(FilterConfig config) {
		encoding = config.getInitParameter("encoding");
	}

	public void destroy() {}
}
