/*
 * Default factory: each newProxy call returns a new DefaultBPMSchemaProxy.
 */
package com.vellelia.yes.bpm.schema;

public class DefaultBPMSchemaProxyFactory implements IBPMSchemaProxyFactory {


	@Override
	public IBPMSchemaProxy newProxy() {
		return new DefaultBPMSchemaProxy();
	}

}
