package com.vellelia.yes.mid.web.services;

import com.vellelia.yes.mid.base.IServiceEnvData;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The servlet request and response of a web service call, handed to the service so it can read
 * the one (the caller's address, headers) and fill the other.
 */
public class HttpServletData implements IServiceEnvData {

	private final HttpServletRequest request;

	private final HttpServletResponse response;

	/**
	 * Both objects are stored as passed, with no null check, and the getters hand back these same
	 * instances for the life of this object.
	 */
	public HttpServletData(HttpServletRequest request, HttpServletResponse response) {
		this.request = request;
		this.response = response;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public HttpServletResponse getResponse() {
		return response;
	}
}
