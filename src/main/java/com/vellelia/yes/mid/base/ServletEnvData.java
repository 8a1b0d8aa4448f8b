/*
 * Gives services the servlet request and response of the current call as environment data.
 */
package com.vellelia.yes.mid.base;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface ServletEnvData extends IServiceEnvData {

	public HttpServletRequest getRequest();

	public HttpServletResponse getResponse();
	
}
