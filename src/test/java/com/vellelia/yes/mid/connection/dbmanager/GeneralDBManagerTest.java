package com.vellelia.yes.mid.connection.dbmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Types;

import org.junit.jupiter.api.Test;

/**
 * The conversion of a value read through JDBC to the type of the table column it fills, as the
 * MySQL manager runs it when a query result is loaded.
 */
class GeneralDBManagerTest {

	/** A SMALLINT column is read as an integer (convertDataType maps SMALLINT to 1001). */
	@Test
	void smallIntValueIsReadAsInteger() throws Throwable {
		// The result must be an Integer equal to the boxed 7. A Short holding 7 would not be
		// equal.
		assertEquals(7, new MySqlDBManager(null, null).convert(7, 1001, Types.SMALLINT));
	}
}
