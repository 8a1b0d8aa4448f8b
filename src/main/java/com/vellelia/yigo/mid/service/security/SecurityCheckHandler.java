package com.vellelia.yigo.mid.service.security;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.session.DefaultSessionCheck;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * The security check a service runs before its command: the session of the request must be
 * valid (the app's auth check provider, else the default one).
 */
public class SecurityCheckHandler {

	private static final SecurityCheckHandler INSTANCE = new SecurityCheckHandler();

	public static SecurityCheckHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * Uses a new DefaultSessionCheck on every call. Any throw from it stops the service before its
	 * command runs.
	 */
	public void check(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		new DefaultSessionCheck().check(context.getVE(), context.getEnv());
	}
}
