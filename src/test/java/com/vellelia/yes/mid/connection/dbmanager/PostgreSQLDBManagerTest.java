package com.vellelia.yes.mid.connection.dbmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;

import org.junit.jupiter.api.Test;

/**
 * The statement that adds new columns to an existing table on PostgreSQL, as a schema upgrade
 * builds it.
 */
class PostgreSQLDBManagerTest {

	/** Two new columns give one ADD clause each, without Oracle's parentheses. */
	@Test
	void addTwoColumnsUsesOneAddEach() throws Throwable {
		MetaSchemaTable table = new MetaSchemaTable();
		table.setKey("EGS_Stock");
		MetaSchemaColumn qty = new MetaSchemaColumn();
		qty.setKey("Qty");
		qty.setDataType(1001);
		MetaSchemaColumn note = new MetaSchemaColumn();
		note.setKey("Note");
		note.setDataType(1002);
		note.setLength(50);
		// The double spaces and the two-blank default are exactly what getAlterTableStr builds,
		// and the ADD clauses follow the list order.
		assertEquals("alter table EGS_Stock add Qty int  DEFAULT 0 NOT NULL, add Note varchar(50)  DEFAULT '  ' NOT NULL",
				new PostgreSQLDBManager(null, null).getAlterTableStr(table, Arrays.asList(qty, note)));
	}
}
