package com.vellelia.yes.mid.mysqls.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;

import net.dallatro.jsqlparser.parser.CCJSqlParserManager;
import net.dallatro.jsqlparser.statement.select.Select;

import org.junit.jupiter.api.Test;

/**
 * A select over a union subquery is split into one select per branch, each with a copy of the
 * outer select list and conditions.
 */
class SplitSubUnionTest {

	private static String split(String sql) throws Exception {
		Select select = (Select) new CCJSqlParserManager().parse(new StringReader(sql));
		return new SplitSubUnion().splitSubUnion(sql, select).toString();
	}

	@Test
	void eachBranchGetsTheOuterItemsAndConditionsUnchanged() throws Exception {
		// %% is a literal percent for String.format, so the pattern is 'X%'. The NOT LIKE, IS NOT
		// NULL, NOT IN, NOT BETWEEN and NOW() forms must each be copied into both branches
		// unchanged.
		String outer = "SELECT COUNT(DISTINCT t.Code) AS n FROM (%s) t WHERE t.Code NOT LIKE 'X%%'"
				+ " AND t.Name IS NOT NULL AND t.Status NOT IN (1, 2) AND t.Qty NOT BETWEEN 1 AND 5"
				+ " AND t.BillDate < NOW()";
		String a = "SELECT h.Code, h.Name, h.Status, h.Qty, h.BillDate FROM EGS_Head h";
		String b = "SELECT o.Code, o.Name, o.Status, o.Qty, o.BillDate FROM EGS_Other o";
		// Expected text is the outer select over each branch alone, joined with UNION ALL.
		assertEquals(String.format(outer, a) + " UNION ALL " + String.format(outer, b),
				split(String.format(outer, a + " UNION ALL " + b)));
	}
}
