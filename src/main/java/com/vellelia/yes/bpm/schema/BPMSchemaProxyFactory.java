/*
 * Holds one static, process-wide proxy factory. getInstance returns null until setInstance is
 * called, and a later call replaces the held factory.
 */
package com.vellelia.yes.bpm.schema;

public class BPMSchemaProxyFactory {

	private static IBPMSchemaProxyFactory INSTANCE;
	
	private BPMSchemaProxyFactory(){
		
	}
	
	public static void setInstance(IBPMSchemaProxyFactory instance){
		INSTANCE = instance;
	}
	
	public static IBPMSchemaProxyFactory getInstance(){
		return INSTANCE;
	}
}
