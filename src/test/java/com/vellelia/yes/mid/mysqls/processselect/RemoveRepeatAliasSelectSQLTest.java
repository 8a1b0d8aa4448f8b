/*
 * Parses SQL into a Select and runs it through RemoveRepeatAliasSelectSQL.instance, then checks
 * the printed result and the alias-to-table lookups the result records. A subquery alias that
 * repeats an outer one gets a numeric suffix, and its column references are renamed with it. A
 * suffix already in use in the statement is skipped. A table with no alias is recorded under its
 * own name.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;

import net.dallatro.jsqlparser.parser.CCJSqlParserManager;
import net.dallatro.jsqlparser.statement.select.Select;

import org.junit.jupiter.api.Test;

public class RemoveRepeatAliasSelectSQLTest {

	private static Select parse(String sql) throws Exception {
		return (Select) new CCJSqlParserManager().parse(new StringReader(sql));
	}

	@Test
	public void aliasRepeatedInASubSelectIsRenamedWithItsColumns() throws Exception {
		Select select = parse("SELECT t.Code FROM EGS_Material t WHERE EXISTS (SELECT 1 FROM EGS_Plant t WHERE t.OID = 1) AND t.Enable = 1");

		Select result = RemoveRepeatAliasSelectSQL.instance.removeRepeatAliasSelectSQL(select);

		// Dropping " AS " makes the printed aliases compare the same whether or not the printer
		// writes AS.
		assertEquals("SELECT t.Code FROM EGS_Material t WHERE EXISTS (SELECT 1 FROM EGS_Plant t1 WHERE t1.OID = 1) AND t.Enable = 1",
				result.toString().replace(" AS ", " "));
		assertEquals("EGS_Material", result.getTableNameByAlias("t"));
		// The lookup is made with "T1" while the SQL reads t1, and it still finds EGS_Plant.
		assertEquals("EGS_Plant", result.getTableNameByAlias("T1"));
	}

	@Test
	public void newAliasSkipsNamesTheSelectAlreadyUses() throws Exception {
		Select select = parse("SELECT a.OID FROM A a INNER JOIN B a1 ON a.OID = a1.SOID WHERE a.OID IN (SELECT a.SOID FROM C a)");

		Select result = RemoveRepeatAliasSelectSQL.instance.removeRepeatAliasSelectSQL(select);

		// a1 is taken by the join, so the subquery's repeated a becomes a2.
		assertEquals("SELECT a.OID FROM A a INNER JOIN B a1 ON a.OID = a1.SOID WHERE a.OID IN (SELECT a2.SOID FROM C a2)",
				result.toString().replace(" AS ", " "));
		assertEquals("C", result.getTableNameByAlias("a2"));
	}

	@Test
	public void unaliasedTableIsRecordedUnderItsName() throws Exception {
		Select select = parse("SELECT EMM_PurchaseOrderHead.OID FROM EMM_PurchaseOrderHead");

		Select result = RemoveRepeatAliasSelectSQL.instance.removeRepeatAliasSelectSQL(select);

		assertEquals("EMM_PurchaseOrderHead", result.getTableNameByAlias("EMM_PurchaseOrderHead"));
	}
}
