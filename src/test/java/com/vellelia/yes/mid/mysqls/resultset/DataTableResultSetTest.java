/*
 * Reads a small temporary MariaDB table through DataTableResultSet.wrap and checks that smallint
 * and double columns come back as their stored values through getInt and getBigDecimal. Connection
 * settings come from system properties or environment variables, with local defaults.
 */
package com.vellelia.yes.mid.mysqls.resultset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

/**
 * The rows of a query on one database read into memory, as a query over several databases reads
 * each database's rows (MariaDB on 127.0.0.1; YES_DB_* settings).
 */
class DataTableResultSetTest {

	/**
	 * A system property wins over an environment variable of the same name, and an unset or empty
	 * value falls back to def.
	 */
	private static String setting(String name, String def) {
		String value = System.getProperty(name, System.getenv(name));
		return value == null || value.isEmpty() ? def : value;
	}

	private static Connection connect() throws Exception {
		String url = "jdbc:mysql://127.0.0.1:" + setting("YES_DB_PORT", "3306") + "/" + setting("YES_DB_NAME", "yes");
		return DriverManager.getConnection(url, setting("YES_DB_USER", "yes"), setting("YES_DB_PASSWORD", "yes"));
	}

	@Test
	void smallintAndDoubleColumnsAreReadAsTheirValues() throws Exception {
		try (Connection conn = connect(); Statement st = conn.createStatement()) {
			// A temporary table lives only for this connection, so it needs no cleanup and can't
			// clash with other connections.
			st.execute("create temporary table T_WrapRows (OID bigint, Status smallint, Rate double)");
			st.execute("insert into T_WrapRows values (1, 2, 0.1), (2, 3, 0.25)");
			// order by OID fixes the order the assertions walk: OID 1 with Status 2 first, then
			// OID 2 with Status 3.
			try (PreparedStatement ps = conn.prepareStatement("select OID, Status, Rate from T_WrapRows order by OID",
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)) {
				DataTableResultSet rs = DataTableResultSet.wrap(ps.executeQuery());

				assertTrue(rs.next());
				assertEquals(2, rs.getInt("Status"));
				// The double 0.1 is expected as the decimal 0.1, not the long binary expansion
				// that new BigDecimal(0.1) would give.
				assertEquals(new BigDecimal("0.1"), rs.getBigDecimal("Rate"));
				assertTrue(rs.next());
				assertEquals(3, rs.getInt("Status"));
			}
		}
	}
}
