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

	private static String regular(String sql) throws Exception {
		Select select = (Select) new CCJSqlParserManager().parse(new StringReader(sql));
		return RegularSelectSQL.instance.regularSelectSQL(select).toString();
	}

	@Test
	void sumNestedInASumIsRenamedCoalesce() throws Exception {
		assertEquals("SELECT SUM(COALESCE(h.Amount) + 1) FROM EGS_Head h WHERE h.OID = ?",
				regular("SELECT SUM(SUM(h.Amount) + 1) FROM EGS_Head h WHERE h.OID = ?"));
	}

	@Test
	void plainSelectOfOneTableIsLeftAsItIs() throws Exception {
		String sql = "SELECT h.OID, h.Code FROM EGS_Head h WHERE h.Status = ? ORDER BY h.Code";
		assertEquals(sql, regular(sql));
	}
}
