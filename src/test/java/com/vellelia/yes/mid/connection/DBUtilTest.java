package com.vellelia.yes.mid.connection;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yes.mid.connection.dbmanager.MySqlDBManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * The statements that a document save builds for its tables, here for MySQL.
 */
class DBUtilTest {

	/** A history row of a table without VERID: one placeholder per column, HVER and HVERM included. */
	@Test
	void historyInsertWithoutVerIdHasAPlaceholderForEveryColumn() throws Throwable {
		// The manager is built from nulls only for its quoting: columns get backticks, and HVER
		// and HVERM are appended unquoted.
		String sql = DBUtil.getHistoryInsertSQL(new MySqlDBManager(null, null), "Customer_H",
				new ArrayList<String>(Arrays.asList("OID", "Code")));

		assertEquals("insert into `Customer_H`(`OID`,`Code`,HVER,HVERM) VALUES (?,?,?,?)", sql);
	}
}
