package com.vellelia.yes.mid.web.tool;

import javax.servlet.http.HttpServletRequest;

public class RequestUtil {

	/**
	 * The client's address: behind a proxy the first address of X-Forwarded-For (or the proxy's
	 * Proxy-Client-IP / WL-Proxy-Client-IP header), otherwise the address the request came from.
	 */
	public static String getIPAddr(HttpServletRequest request) {
		String[] headers = { "X-Forwarded-For", "Proxy-Client-IP", "WL-Proxy-Client-IP" };
		for (String header : headers) {
			String ip = request.getHeader(header);
			if (ip != null && !ip.isEmpty() && !"unknown".equalsIgnoreCase(ip)) {
				int comma = ip.indexOf(',');
				return (comma == -1 ? ip : ip.substring(0, comma)).trim();
			}
		}
		return request.getRemoteAddr();
	}
}
