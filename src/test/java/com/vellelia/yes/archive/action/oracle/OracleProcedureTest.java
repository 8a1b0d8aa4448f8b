/*
 * Checks the text that OracleProcedure.OidQuery builds for a data object ORDER, whose main table
 * T_ORDER has columns OID and QTY. With one field, the row limit after rownum must be digits
 * followed by a semicolon and a newline. With no fields, the procedure must begin directly with
 * its name line, IS and a newline.
 */
package com.vellelia.yes.archive.action.oracle;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellelia.yigo.meta.archive.MetaField;
import com.vellelia.yigo.meta.archive.MetaFieldCollection;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;

import org.junit.jupiter.api.Test;

public class OracleProcedureTest {

	/**
	 * Both columns get data type 1010; the tests look only at the generated SQL text.
	 */
	private static MetaDataObject order() {
		MetaTable table = new MetaTable();
		table.setKey("T_ORDER");
		for (String key : new String[] { "OID", "QTY" }) {
			MetaColumn column = new MetaColumn();
			column.setKey(key);
			column.setDataType(1010);
			table.add(column);
		}
		MetaTableCollection tables = new MetaTableCollection();
		tables.add(table);
		MetaDataObject object = new MetaDataObject();
		object.setKey("ORDER");
		object.setMainTableKey("T_ORDER");
		object.setTableCollection(tables);
		return object;
	}

	@Test
	public void oidQueryRowLimitIsNumber() {
		MetaField field = new MetaField();
		field.setKey("QTY");
		field.setConditionType(0);
		MetaFieldCollection fields = new MetaFieldCollection();
		fields.add(field);
		String sql = OracleProcedure.OidQuery(order(), fields);
		// (?s) lets .* cross newlines, so the limit can sit anywhere in the multi-line SQL; the
		// SQL itself is the failure message.
		assertTrue(sql.matches("(?s).* and rownum <= \\d+;\n.*"), sql);
	}

	@Test
	public void oidQueryWithoutFieldsHasNoLoneParenthesis() {
		String sql = OracleProcedure.OidQuery(order(), new MetaFieldCollection());
		assertTrue(sql.startsWith("CREATE OR REPLACE PROCEDURE ORDER_QUERY\nIS\n"), sql);
	}
}
