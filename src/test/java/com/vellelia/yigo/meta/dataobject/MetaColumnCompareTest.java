package com.vellelia.yigo.meta.dataobject;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * MetaColumn.compareTo as the materialized query's CompareExpression uses it: the same database
 * column of the same database table compares 0.
 */
public class MetaColumnCompareTest {

	/**
	 * The column is added to the table, which becomes the column's table.
	 */
	private static MetaColumn column(MetaTable table, String key, String dbName) {
		MetaColumn column = new MetaColumn();
		column.setKey(key);
		column.setDBColumnName(dbName);
		table.add(column);
		return column;
	}

	private static MetaTable table(String key, String dbName) {
		MetaTable table = new MetaTable();
		table.setKey(key);
		table.setDBTableName(dbName);
		return table;
	}

	@Test
	public void comparesByDatabaseTableThenColumnCaseIgnored() {
		MetaTable order = table("Order", "EMM_Order");
		MetaColumn amount = column(order, "Amount", "");
		assertSame(order, amount.getTable());

		// another table object bound to the same database table, column named in other case
		MetaColumn sameColumn = column(table("OrderCopy", "emm_order"), "AMOUNT", "");
		// The table objects differ, but the database table names match when case is ignored, and
		// so do the columns.
		assertEquals(0, amount.compareTo(sameColumn));

		// Same table: Amount sorts before Price.
		assertTrue(amount.compareTo(column(order, "Price", "")) < 0);
		// The table is compared before the column, so EMM_Order's Amount sorts before
		// EMM_OrderDtl's.
		assertTrue(amount.compareTo(column(table("Dtl", "EMM_OrderDtl"), "Amount", "")) < 0);
	}
}
