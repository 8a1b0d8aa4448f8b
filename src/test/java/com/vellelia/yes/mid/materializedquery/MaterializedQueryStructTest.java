package com.vellelia.yes.mid.materializedquery;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

/**
 * The structure a materialized query is parsed into, read as MQGenData reads it: the join columns
 * that load a joined table's rows and the key columns that decide whether a cached row goes when a
 * joined row is deleted.
 */
class MaterializedQueryStructTest {

	@Test
	void aliasedMainTableIsFoundByItsAlias() throws Throwable {
		MaterializedQueryStruct struct = MaterializedQueryStruct.getStruct(new MetaMaterializedQuery("OrderMQ",
				"select h.Code, d.Amount from Orders h left join OrderDtl d on d.SOID = h.OID"));

		// Index 0 is the main table Orders and index 1 is the joined OrderDtl, following the order
		// of the from clause.
		MQTableStruct dtl = struct.getTableStructs()[1];
		// h.OID is written through the alias h, but the join column is named after the table,
		// giving "Orders_OID".
		assertArrayEquals(new String[] { "Orders_OID" }, dtl.getJoinRightColumns());
	}

	@Test
	void keyIndexesOfTheThirdTableTakeEachTableOwnJoinColumn() throws Throwable {
		MaterializedQueryStruct struct = MaterializedQueryStruct.getStruct(new MetaMaterializedQuery("OrderSubMQ",
				"select Orders.Code, OrderDtl.SOID, OrderDtl.Amount, OrderSub.POID from Orders"
						+ " left join OrderDtl on OrderDtl.SOID = Orders.OID"
						+ " left join OrderSub on OrderSub.POID = OrderDtl.OID"));

		// columns: OID, VERID, Orders_Code, OrderDtl_SOID, OrderDtl_Amount, OrderSub_POID, ...
		MQTableStruct sub = struct.getTableStructs()[2];
		// The indexes are zero-based positions in the column list above. 3 is OrderDtl_SOID, the
		// second table's join column, and 5 is OrderSub_POID, the third table's own.
		assertArrayEquals(new int[] { 3, 5 }, sub.getKeyIndexes());
	}
}
