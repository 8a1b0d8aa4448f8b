/*
 * Creates IBPMSchemaProxy instances; an implementation can be held by BPMSchemaProxyFactory.
 */
package com.vellelia.yes.bpm.schema;

public interface IBPMSchemaProxyFactory {
	public IBPMSchemaProxy newProxy();
}
