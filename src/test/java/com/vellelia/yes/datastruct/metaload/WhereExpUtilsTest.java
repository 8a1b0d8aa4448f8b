package com.vellelia.yes.datastruct.metaload;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.vellelia.yes.datastruct.meta.MetaDataStructTable;
import com.vellelia.yigo.meta.dataobject.MetaColumn;

import org.junit.jupiter.api.Test;

/**
 * Conditions are isolated only when a column they share takes disjoint values.
 */
class WhereExpUtilsTest {

	private static ColumnExp column(MetaDataStructTable table, String key) {
		MetaColumn column = new MetaColumn();
		column.setKey(key);
		column.setDataType(1001);
		return new ColumnExp(table, column);
	}

	@Test
	void isolationNeedsADisjointSharedColumn() throws Throwable {
		MetaDataStructTable table = new MetaDataStructTable();
		ColumnExp a = column(table, "A");
		ColumnExp b = column(table, "B");
		// a row with A=1 and B=2 meets both
		assertArrayEquals(new int[] { 0, 1 },
				WhereExpUtils.checkWhereIsolation(new WhereExp[] { WhereExp.eq(a, 1), WhereExp.eq(b, 2) }, table));
		// B=1 and B=2 never meet, whatever A is
		assertNull(WhereExpUtils.checkWhereIsolation(
				new WhereExp[] { WhereExp.eq(a, 1).addEQ(b, 1), WhereExp.eq(a, 1).addEQ(b, 2) }, table));
	}
}
