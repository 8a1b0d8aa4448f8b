/*
 * Checks that ResultLimit empties the in-memory table when the LIMIT offset is at or past the
 * number of merged rows.
 */
package com.vellelia.yes.mid.mysqls.result.process;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yes.mid.mysqls.resultset.DataTableResultSet;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import net.dallatro.jsqlparser.statement.select.Limit;

import org.junit.jupiter.api.Test;

/**
 * The LIMIT of a statement applied to the rows merged from several databases.
 */
class ResultLimitTest {

	@Test
	void offsetAtOrPastTheRowCountLeavesNoRow() throws Exception {
		// Offset 5 equals the five rows and offset 8 exceeds them. Both must leave no row, even
		// though the row count of 10 would allow more.
		for (int offset : new int[] { 5, 8 }) {
			DataTable table = new DataTable();
			table.addColumn(new ColumnInfo("No", 1001));
			for (int i = 1; i <= 5; i++) {
				table.append();
				table.setObject("No", i);
			}
			Limit limit = new Limit();
			limit.setOffset(offset);
			limit.setRowCount(10);
			// process changes the wrapped DataTable in place, so the assertion below reads the
			// same table object.
			new ResultLimit(new DataTableResultSet(table, null), limit, null).process();
			assertEquals(0, table.size());
		}
	}
}
