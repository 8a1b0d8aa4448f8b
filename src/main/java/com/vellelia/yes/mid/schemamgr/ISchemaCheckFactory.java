/*
 * Builds the schema checker for one table on one database manager.
 */
package com.vellelia.yes.mid.schemamgr;

import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.connection.IDBManager;

public interface ISchemaCheckFactory {
	public ISchemaCheck create(IDBManager dbManager, MetaSchemaTable table) throws Throwable;
}
