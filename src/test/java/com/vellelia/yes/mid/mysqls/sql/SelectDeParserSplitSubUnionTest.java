/*
 * Round-trips union statements through SelectDeParserSplitSubUnion and expects the rebuilt SQL to
 * equal the input text exactly.
 */
package com.vellelia.yes.mid.mysqls.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;

import net.dallatro.jsqlparser.parser.CCJSqlParserManager;
import net.dallatro.jsqlparser.statement.select.Select;

import org.junit.jupiter.api.Test;

/**
 * A union written back with one text per branch and the text shared by all branches.
 */
class SelectDeParserSplitSubUnionTest {

	/**
	 * The deparser and its expression deparser write into one shared buffer, and buildSql is read
	 * only after the select body has been visited.
	 */
	private static String split(String sql) throws Exception {
		Select select = (Select) new CCJSqlParserManager().parse(new StringReader(sql));
		StringBuffer buffer = new StringBuffer();
		SelectDeParserSplitSubUnion deParser = new SelectDeParserSplitSubUnion();
		deParser.setBuffer(buffer);
		deParser.setExpressionVisitor(new ExpressionDeParserSplitSubUnion(deParser, buffer));
		select.getSelectBody().accept(deParser);
		return deParser.buildSql();
	}

	@Test
	void orderAndLimitOfTheWholeUnionAreKept() throws Exception {
		// ORDER BY and LIMIT follow the unparenthesised last branch, so they must come back after
		// the whole union.
		String sql = "SELECT h.Code FROM EGS_Head h UNION SELECT o.Code FROM EGS_Other o ORDER BY Code LIMIT 10";
		assertEquals(sql, split(sql));
	}

	@Test
	void theLimitOfTheLastBranchStaysItsOwn() throws Exception {
		// Parentheses keep LIMIT 5 inside the second branch, and the output must keep them there.
		String sql = "SELECT h.Code FROM EGS_Head h UNION (SELECT o.Code FROM EGS_Other o LIMIT 5)";
		assertEquals(sql, split(sql));
	}
}
