package com.vellelia.yes.view.delegate;

/**
 * Holds the process's view operation delegate factory (the one the client registers at start).
 */
public class ViewOptDelegateFactory {
	private static IViewOptDelegateFactory INSTANCE = null;

	public static void setInstance(IViewOptDelegateFactory instance) {
		INSTANCE = instance;
	}

	/**
	 * Null until setInstance is called. A later call replaces the held instance.
	 */
	public static IViewOptDelegateFactory getInstance() {
		return INSTANCE;
	}
}
