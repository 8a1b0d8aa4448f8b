package com.vellelia.yes.mid.mysqls.resultset;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import org.junit.jupiter.api.Test;

/**
 * The LIMIT of a statement applied to the rows merged from several databases, as the multi-database
 * manager does after sorting them.
 */
class LimitProcessTest {

	/**
	 * Builds count rows whose No column holds 1 to count.
	 */
	private static DataTable mergedRows(int count) {
		DataTable table = new DataTable();
		table.addColumn(new ColumnInfo("No", 1001));
		for (int i = 1; i <= count; i++) {
			table.append();
			table.setObject("No", i);
		}
		return table;
	}

	@Test
	void offsetSkipsRowsOfAShortMergedTable() throws Exception {
		DataTable table = mergedRows(5);
		// "limit 5, 10" is MySQL's offset, count form: skipping 5 of 5 rows leaves none.
		LimitProcess.process("select h.No from EGS_Head h limit 5, 10", table, null);
		assertEquals(0, table.size());

		table = mergedRows(8);
		// Offset 10 past 8 rows leaves none, though only 2 were asked for.
		LimitProcess.process("select h.No from EGS_Head h limit 10, 2", table, null);
		assertEquals(0, table.size());
	}
}
