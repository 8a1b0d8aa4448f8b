/*
 * Builds a cached DataTable with one row and long, int and numeric columns, parses an update
 * statement with three placeholders, and evaluates each SET expression against that row using the
 * column's data type code. The arguments bind in placeholder order: 3 for Qty, 0.50 for Amount,
 * then 1 for the OID in the where clause.
 */
package com.vellelia.yes.mid.dbcache.structure;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.dbcache.datatable.DataTableExUtil;
import com.vellelia.yes.mid.dbcache.parsedsql.ParsedSql;
import com.vellelia.yes.mid.dbcache.parsedsql.ParsedSqls;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;

import net.dallatro.jsqlparser.statement.update.Update;

import org.junit.jupiter.api.Test;

/**
 * An update that the table cache applies to a cached row: each SET value is evaluated with the
 * column's data type, as CacheTable does for the update statement.
 */
class EvalTest {

	@Test
	void setValueThatSubtractsIsSubtractedInTheColumnsType() throws Throwable {
		DataTable cached = new DataTable();
		cached.addColumn(new ColumnInfo("OID", 1010));
		cached.addColumn(new ColumnInfo("Qty", 1001));
		cached.addColumn(new ColumnInfo("Amount", 1005));
		cached.append();
		cached.setLong("OID", 1L);
		cached.setInt("Qty", 10);
		cached.setNumeric("Amount", new BigDecimal("100.50"));
		// Row values before the update: OID 1, Qty 10, Amount 100.50.
		cached.batchUpdate();

		ParsedSql update = ParsedSqls.getInstance().createParsedSql("update T set Qty = Qty - ?, Amount = Amount - ? where OID = ?");
		PSArgs args = new PSArgs();
		args.addIntArg(3);
		args.addArg(1005, new BigDecimal("0.50"));
		args.addLongArg(1L);
		Update statement = (Update) update.getStatement();

		// Each call gets the expression of one SET item plus the type code of its target column:
		// 1001 for the int Qty and 1005 for the numeric Amount.
		Object qty = Eval.eval(cached, DataTableExUtil.getRowByIndex(cached, 0), statement.getExpressions().get(0), update, args, 1001);
		Object amount = Eval.eval(cached, DataTableExUtil.getRowByIndex(cached, 0), statement.getExpressions().get(1), update, args, 1005);

		// 10 - 3 = 7 must come back as an Integer, because assertEquals boxes 7 as one; 100.50 -
		// 0.50 is compared with compareTo, so a scale of 100.0 or 100.00 both pass.
		assertEquals(7, qty);
		assertEquals(0, new BigDecimal("100.00").compareTo((BigDecimal) amount));
	}
}
