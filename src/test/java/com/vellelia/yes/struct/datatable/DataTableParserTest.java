/*
 * Evaluates expressions over a two-row DataTable with DataTableParser. Column names in an
 * expression resolve against the row the table's cursor is on, so the cursor is moved with first
 * and next before each eval.
 */
package com.vellelia.yes.struct.datatable;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class DataTableParserTest {

	@Test
	void formulaReadsColumnsOfTheCurrentRow() throws Throwable {
		DataTable table = new DataTable();
		table.addColumn(new ColumnInfo("Qty", 1005));
		table.addColumn(new ColumnInfo("Name", 1002));
		table.append();
		table.setNumeric("Qty", new BigDecimal(3));
		table.setString("Name", "a");
		table.append();
		table.setNumeric("Qty", new BigDecimal(20));
		table.setString("Name", "b");

		DataTableParser parser = new DataTableParser(table);
		table.first();
		// The first row has Qty 3, so Qty > 10 is false.
		assertEquals(false, TypeConvertor.toBoolean(parser.eval(0, "Qty > 10")));
		table.next();
		assertEquals(true, TypeConvertor.toBoolean(parser.eval(0, "Qty > 10 && Name == 'b'")));
		// compareTo ignores scale, so 20 times 2 matches 40 however many decimals the result
		// carries.
		assertEquals(0, new BigDecimal(40).compareTo(TypeConvertor.toBigDecimal(parser.eval(0, "Qty * 2"))));
	}
}
