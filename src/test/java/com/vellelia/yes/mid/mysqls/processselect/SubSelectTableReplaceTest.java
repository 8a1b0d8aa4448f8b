/*
 * Runs SubSelectTableReplace over a WHERE clause with a case-insensitive map from alias to table.
 * Outer references to h and d become the mapped tables. Inside the EXISTS subquery, which declares
 * its own h, that h is left alone, while d, which the subquery does not declare, is still
 * replaced.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;

import java.io.StringReader;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.parser.CCJSqlParserManager;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.Select;

import org.junit.jupiter.api.Test;

public class SubSelectTableReplaceTest {

	@Test
	public void qualifiersGoToTheMappedTablesButNotInsideASubSelectThatDeclaresThem() throws Exception {
		Select select = (Select) new CCJSqlParserManager().parse(new StringReader(
				"SELECT h.OID FROM EMM_Head h WHERE h.Status = 1 AND d.Qty > 0"
						+ " AND EXISTS (SELECT 1 FROM EMM_Other h WHERE h.SOID = d.SOID)"));
		PlainSelect plainSelect = (PlainSelect) select.getSelectBody();
		Expression where = plainSelect.getWhere();
		HashMapIgnoreCase<String> map = new HashMapIgnoreCase<String>();
		map.put("h", "EMM_Head_F1");
		// The map holds "D" while the SQL writes d; HashMapIgnoreCase lets them match.
		map.put("D", "EMM_Detail_F1");

		where.accept(new SubSelectTableReplace(plainSelect, map));

		assertEquals("EMM_Head_F1.Status = 1 AND EMM_Detail_F1.Qty > 0"
				+ " AND EXISTS (SELECT 1 FROM EMM_Other h WHERE h.SOID = EMM_Detail_F1.SOID)",
				where.toString().replace(" AS ", " "));
	}
}
