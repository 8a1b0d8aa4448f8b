package com.vellelia.yigo.mid.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.vellelia.yes.mid.filter.ResponseWrapper;

/**
 * Servlet filter that sets the request encoding and, when the client accepts gzip, routes the
 * response through a wrapper that is closed after the chain runs.
 */
public class GZIPFilter implements Filter {
	private String encoding = null;

	/* (non-Javadoc)
	 * @see javax.servlet.Filter#destroy()
	 */
	public void destroy() {
	}

	/* (non-Javadoc)
	 * @see javax.servlet.Filter#doFilter(javax.servlet.ServletRequest, javax.servlet.ServletResponse, javax.servlet.FilterChain)
	 */
	public void doFilter(ServletRequest req, ServletResponse res,
			FilterChain chain) throws IOException, ServletException {
		// Non-HTTP requests are not passed down the chain at all.
		if (req instanceof HttpServletRequest) {
			HttpServletRequest request = (HttpServletRequest) req;
			HttpServletResponse response = (HttpServletResponse) res;
			// 指定request字符编码
			if (encoding != null)
				request.setCharacterEncoding(encoding);

			String ae = request.getHeader("accept-encoding");
			// A plain substring test, so any accept-encoding value containing "gzip" selects the
			// wrapped response.
			if (ae != null && ae.indexOf("gzip") != -1) {
				ResponseWrapper wrappedResponse = new ResponseWrapper(response);
				chain.doFilter(req, wrappedResponse);
				// Closing after the chain returns flushes whatever the wrapper buffered (through
				// the writer when one was taken, else the stream); close errors are ignored.
				try {
					wrappedResponse.close();
				} catch (IOException ioe) {
				}
			} else
				chain.doFilter(req, res);
		}
	}

	/* (non-Javadoc)
	 * @see javax.servlet.Filter#init(javax.servlet.FilterConfig)
	 */
	public void init(FilterConfig config) {
		this.encoding = config.getInitParameter("encoding");
	}
}
