package com.vellelia.yes.mid.rights;

import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * Makes the rights provider of a server context. The server sets its factory once at start
 * (MidSystemInit); getInstance returns null until then.
 */
public abstract class RightsProviderFactory {

	private static RightsProviderFactory INSTANCE = null;

	public static void setInstance(RightsProviderFactory factory) {
		// Replaces any earlier factory; set it at start-up, before any call to getInstance.
		INSTANCE = factory;
	}

	public static RightsProviderFactory getInstance() {
		return INSTANCE;
	}

	public abstract IRightsProvider newRightsProvider(DefaultContext context);
}
