/*
 * Factory that pairs each schema table with the database manager in a new SchemaCheck, which
 * compares the metadata against the live database.
 */
package com.vellelia.yes.mid.schemamgr;

import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.connection.IDBManager;

public class MidSchemaCheckFactory implements ISchemaCheckFactory {
	public ISchemaCheck create(IDBManager sqlCt, MetaSchemaTable table) {
		return new SchemaCheck(sqlCt, table);
	}
}
