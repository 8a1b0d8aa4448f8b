/*
 * Supplies the schema check implementation: each create call returns a new SchemaCheck instance.
 */
package com.vellelia.yes.mid.schemamgr;

import com.vellelia.yigo.mid.schemamgr.ISchemaCheck;
import com.vellelia.yigo.mid.schemamgr.ISchemaCheckFactory;

public class MidSchemaCheckFactory implements ISchemaCheckFactory {
	
	public ISchemaCheck create() {
		return new SchemaCheck();
	}
}
