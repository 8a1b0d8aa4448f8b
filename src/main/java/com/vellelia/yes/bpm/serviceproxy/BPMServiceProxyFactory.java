/*
 * Keeps one static IBPMServiceProxyFactory; getInstance returns null until setInstance stores one.
 */
package com.vellelia.yes.bpm.serviceproxy;

public class BPMServiceProxyFactory
{
	public static IBPMServiceProxyFactory INSTANCE = null;
	
	public static void setInstance(IBPMServiceProxyFactory instance)
	{
		INSTANCE = instance;
	}
	
	public static IBPMServiceProxyFactory getInstance()
	{
		return INSTANCE;
	}
}
