/*
 * Factory that builds a new SchemaCreate per call, so each SQL generator is bound to one database
 * manager and one table.
 */
package com.vellelia.yes.mid.schemamgr;

import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.connection.IDBManager;

public class MidSchemaCreateFactory implements ISchemaCreateFactory {

	public MidSchemaCreateFactory() {
		super();
	}
	
	public ISchemaCreate create(IDBManager sqlCt, MetaSchemaTable table) {
		return new SchemaCreate(sqlCt, table);
	}

}
