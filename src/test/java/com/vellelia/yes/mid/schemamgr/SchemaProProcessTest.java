/*
 * Runs SchemaProProcess.dataObjectProProcess for a database manager that reports type 6. The table
 * has primary key OID, a SOID column and two unique indexes. The test checks that SOID is appended
 * to the columns of each unique index.
 */
package com.vellelia.yes.mid.schemamgr;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yigo.meta.schema.MetaIndex;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

/**
 * The partition step for a detail table on the MySQL cluster database (type 6).
 */
class SchemaProProcessTest {

	@Test
	void everyUniqueIndexOfAPartitionedTableGetsSoid() throws Throwable {
		// A dynamic proxy answers getDBType with 6 and every other call with null, so the step
		// sees nothing but the database type.
		IDBManager cluster = (IDBManager) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IDBManager.class }, (proxy, method, args) -> method.getName().equals("getDBType") ? 6 : null);
		MetaSchemaTable table = new MetaSchemaTable();
		table.getColumnCollection().add(column("OID", true));
		table.getColumnCollection().add(column("SOID", false));
		MetaIndex byCode = index("IX_Code", "Code");
		MetaIndex byName = index("IX_Name", "Name");
		table.getIndexCollection().add(byCode);
		table.getIndexCollection().add(byName);

		SchemaProProcess.dataObjectProProcess(cluster, table);

		// SOID is added after the index's own column, joined by a comma, so Code becomes
		// Code,SOID.
		assertEquals("Code,SOID", byCode.getColumns());
		assertEquals("Name,SOID", byName.getColumns());
	}

	private static MetaSchemaColumn column(String key, boolean pk) {
		MetaSchemaColumn column = new MetaSchemaColumn();
		column.setKey(key);
		column.setPK(pk);
		return column;
	}

	private static MetaIndex index(String key, String columns) {
		MetaIndex index = new MetaIndex();
		index.setKey(key);
		index.setColumns(columns);
		index.setUnique(true);
		return index;
	}
}
