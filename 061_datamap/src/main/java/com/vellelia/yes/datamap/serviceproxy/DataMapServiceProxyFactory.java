/*
 * Process-wide holder for the data-map service proxy factory; getInstance returns null until
 * setInstance has been called.
 */
package com.vellelia.yes.datamap.serviceproxy;

public class DataMapServiceProxyFactory {
	public static IDataMapServiceProxyFactory INSTANCE = null;
	
	public static void setInstance(IDataMapServiceProxyFactory instance) {
		INSTANCE = instance;
	}
	
	public static IDataMapServiceProxyFactory getInstance() {
		return INSTANCE;
	}
}
