/*
 * Checks how RegularSelectSQL.instance rewrites a parsed select by comparing the printed result
 * with the expected text. A SUM nested in a SUM becomes COALESCE, a subquery in FROM is merged
 * into the outer query, and a subquery in the select list becomes LEFT JOINs. Other statements
 * come back in the parser's printed form, which writes AS before an alias.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;

import net.dallatro.jsqlparser.parser.CCJSqlParserManager;
import net.dallatro.jsqlparser.statement.select.Select;

import org.junit.jupiter.api.Test;

/**
 * The rewrite the MySQL-side layer runs on a select before it is split over the databases.
 */
class RegularSelectSQLTest {

	/**
	 * The cast means every case must be a SELECT, and the comparison is made on whatever
	 * regularSelectSQL returns.
	 */
	private static String regular(String sql) throws Exception {
		Select select = (Select) new CCJSqlParserManager().parse(new StringReader(sql));
		return RegularSelectSQL.instance.regularSelectSQL(select).toString();
	}

	@Test
	void sumNestedInASumIsRenamedCoalesce() throws Exception {
		// Only the inner SUM is renamed; the outer one and its + 1 stay.
		assertEquals("SELECT SUM(COALESCE(h.Amount) + 1) FROM EGS_Head h WHERE h.OID = ?",
				regular("SELECT SUM(SUM(h.Amount) + 1) FROM EGS_Head h WHERE h.OID = ?"));
	}

	@Test
	void plainSelectOfOneTableIsLeftAsItIs() throws Exception {
		String sql = "SELECT h.OID, h.Code FROM EGS_Head h WHERE h.Status = ? ORDER BY h.Code";
		assertEquals(sql, regular(sql));
	}

	@Test
	void operatorsAndNestedCallsKeepAllTheirOperands() throws Exception {
		// Each statement returns unchanged apart from AS before x: bit-and, concatenation, nested
		// COALESCE and unary minus keep all their operands.
		assertEquals("SELECT IFNULL(h.Flag & 4, 0) AS x FROM EGS_Head h",
				regular("SELECT IFNULL(h.Flag & 4, 0) x FROM EGS_Head h"));
		assertEquals("SELECT h.Code FROM EGS_Head h ORDER BY h.Code || h.Name",
				regular("SELECT h.Code FROM EGS_Head h ORDER BY h.Code || h.Name"));
		assertEquals("SELECT COALESCE(COALESCE(h.Price, h.BasePrice), 0) AS p FROM EGS_Head h",
				regular("SELECT COALESCE(COALESCE(h.Price, h.BasePrice), 0) p FROM EGS_Head h"));
		assertEquals("SELECT -SUM(h.Amount) FROM EGS_Head h",
				regular("SELECT -SUM(h.Amount) FROM EGS_Head h"));
	}

	@Test
	void flattenedFromSubqueryKeepsOuterDistinctAndGroupingAndInnerHaving() throws Exception {
		// The outer * becomes the inner select list, GROUP BY t.c becomes h.Code, and DISTINCT
		// stays.
		assertEquals("SELECT DISTINCT h.Code AS c FROM EGS_Head h GROUP BY h.Code",
				regular("SELECT DISTINCT * FROM (SELECT h.Code c FROM EGS_Head h) t GROUP BY t.c"));
		assertEquals("SELECT h.Code AS c, SUM(h.Amount) AS s FROM EGS_Head h GROUP BY h.Code HAVING SUM(h.Amount) > 0",
				regular("SELECT t.c, t.s FROM (SELECT h.Code c, SUM(h.Amount) s FROM EGS_Head h GROUP BY h.Code HAVING SUM(h.Amount) > 0) t"));
		// The LEFT JOIN comes back as INNER: the outer WHERE on d.Qty drops rows with no EGS_Dtl
		// match, just as an inner join would.
		assertEquals("SELECT h.Code AS c, CASE WHEN h.Status > 0 THEN 1 ELSE 0 END, d.Qty AS q"
				+ " FROM EGS_Head h INNER JOIN EGS_Dtl d ON h.OID = d.SOID WHERE d.Qty = 5",
				regular("SELECT * FROM (SELECT h.Code c, CASE WHEN h.Status > 0 THEN 1 ELSE 0 END, d.Qty q"
						+ " FROM EGS_Head h LEFT JOIN EGS_Dtl d ON h.OID = d.SOID) t WHERE t.q = 5"));
	}

	@Test
	void flattenedFromSubqueryColumnsAreRewrittenInBetweenBounds() throws Exception {
		assertEquals("SELECT h.Code AS c FROM EGS_Head h WHERE 1 BETWEEN h.Amount AND h.Price",
				regular("SELECT t.c FROM (SELECT h.Code c, h.Amount a, h.Price p FROM EGS_Head h) t WHERE 1 BETWEEN t.a AND t.p"));
	}

	@Test
	void subqueryInTheSelectListBecomesLeftJoinsThatKeepEveryOuterRow() throws Exception {
		// An uncorrelated subquery joins ON 1 = 1; a correlated one's WHERE becomes the ON of its
		// first table and its INNER JOIN turns LEFT, so every head still yields a row.
		assertEquals("SELECT h.Code, s.Name AS n FROM EGS_Head h LEFT JOIN EGS_Setting s ON 1 = 1",
				regular("SELECT h.Code, (SELECT s.Name FROM EGS_Setting s) n FROM EGS_Head h"));
		assertEquals("SELECT h.Code, c.Name AS n FROM EGS_Head h LEFT JOIN EGS_Dtl d ON d.SOID = h.OID"
				+ " LEFT JOIN EGS_Customer c ON c.OID = d.CustomerID",
				regular("SELECT h.Code, (SELECT c.Name FROM EGS_Dtl d INNER JOIN EGS_Customer c ON c.OID = d.CustomerID"
						+ " WHERE d.SOID = h.OID) n FROM EGS_Head h"));
	}

	@Test
	void conditionPassedToAFunctionIsKept() throws Exception {
		assertEquals("SELECT IF(h.Amount > 0, h.Code, '') AS x FROM EGS_Head h",
				regular("SELECT IF(h.Amount > 0, h.Code, '') x FROM EGS_Head h"));
	}

	@Test
	void columnOfATableStarInAFlattenedSubqueryKeepsThatTable() throws Exception {
		// t.Code is found through h.*, so it maps to h.Code, and the join to EGS_Dtl stays
		// although dc is dropped.
		assertEquals("SELECT h.Code FROM EGS_Head h INNER JOIN EGS_Dtl d ON h.OID = d.SOID",
				regular("SELECT t.Code FROM (SELECT h.*, d.Code dc FROM EGS_Head h INNER JOIN EGS_Dtl d ON h.OID = d.SOID) t"));
	}

	@Test
	void conditionsAndSubqueriesKeepTheirPlaceInOrderByAndArithmetic() throws Exception {
		// Both statements stay unchanged; the correlated subquery remains an operand of the
		// subtraction rather than becoming a join.
		String sql = "SELECT h.Code FROM EGS_Head h ORDER BY h.Code IS NULL, h.Code";
		assertEquals(sql, regular(sql));
		sql = "SELECT h.Amount - (SELECT MAX(d.Qty) FROM EGS_Dtl d WHERE d.SOID = h.OID) AS x FROM EGS_Head h";
		assertEquals(sql, regular(sql));
	}
}
