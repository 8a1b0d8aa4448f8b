/*
 * Holds the one process-wide proxy factory; it must be set through setInstance before any caller
 * asks for a proxy.
 */
package com.vellelia.yes.datamap.serviceproxy;

public class DataMapServiceProxyFactory {
	
	public static IDataMapServiceProxyFactory INSTANCE = null;
	
	public static void setInstance(IDataMapServiceProxyFactory instance){
		INSTANCE = instance;
	}
	
	public static IDataMapServiceProxyFactory getInstance(){
		return INSTANCE;
	}
}
