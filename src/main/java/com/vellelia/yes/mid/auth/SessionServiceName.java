/*
 * Holds service and command names as constants; AUTHENTICATE matches
 * AuthenticateService.getServiceName.
 */
package com.vellelia.yes.mid.auth;

public class SessionServiceName {
	
	public final static String AUTHENTICATE  = "Authenticate";
	public static final String KEEPSESSION = "KeepSession";
	public final static String CREATETOKEN = "CreateSessionToken";
}
