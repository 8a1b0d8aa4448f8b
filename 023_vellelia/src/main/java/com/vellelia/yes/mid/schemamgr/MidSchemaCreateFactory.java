/*
 * Supplies the schema creation implementation: each create call returns a new SchemaCreate
 * instance.
 */
package com.vellelia.yes.mid.schemamgr;

import com.vellelia.yigo.mid.schemamgr.ISchemaCreate;
import com.vellelia.yigo.mid.schemamgr.ISchemaCreateFactory;

public class MidSchemaCreateFactory implements ISchemaCreateFactory {
	
	public ISchemaCreate create() {
		return new SchemaCreate();
	}
}
