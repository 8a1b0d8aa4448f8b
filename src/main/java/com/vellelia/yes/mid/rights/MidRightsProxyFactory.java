package com.vellelia.yes.mid.rights;

import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * Makes the proxies that read and write the stored rights of operators and of roles.
 */
public class MidRightsProxyFactory {

	/**
	 * Holds no state, so one shared instance serves all callers.
	 */
	private static final MidRightsProxyFactory INSTANCE = new MidRightsProxyFactory();

	public static MidRightsProxyFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * Each call makes a new proxy bound to the given context.
	 */
	public IRightsProxy createOperatorRightsProxy(DefaultContext context) {
		return new MidOperatorRightsProxy(context);
	}

	public IRightsProxy createRoleRightsProxy(DefaultContext context) {
		return new MidRoleRightsProxy(context);
	}
}
