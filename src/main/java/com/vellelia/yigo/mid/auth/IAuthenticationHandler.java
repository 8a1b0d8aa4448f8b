package com.vellelia.yigo.mid.auth;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A login filter's own authentication of a request that has no session (class named in the
 * filter's "handler" parameter): true when the request may pass.
 */
public interface IAuthenticationHandler {

	public boolean authenticate(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException;
}
