package com.vellelia.yes.view.biz;

/**
 * Holds the process's data processing proxy factory (the client's or the server's).
 */
public class DataProcessProxyFactory {
	private static IDataProcessProxyFactory INSTANCE = null;

	public static void setInstance(IDataProcessProxyFactory instance) {
		INSTANCE = instance;
	}

	/**
	 * Null until setInstance is called. ChargingFunction uses it without a null check.
	 */
	public static IDataProcessProxyFactory getInstance() {
		return INSTANCE;
	}
}
