package com.vellelia.yes.mid.connection.dbmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yigo.mid.connection.DBType;

import org.junit.jupiter.api.Test;

/**
 * The conversion of a statement's SQL to the dialect of the data source's database, as the DB
 * managers run it before they prepare a statement.
 */
public class ConvertSqlByDBTypeTest {

	/** MOD on a column becomes %, which must keep its grouping beside a division. */
	@Test
	public void modBesideADivisionKeepsItsGrouping() {
		// Without the parentheses, Amount / Qty % 100 would group as (Amount / Qty) % 100, since /
		// and % bind equally from left to right.
		assertEquals("SELECT Amount / (Qty % 100) FROM EGS_Stock",
				ConvertSqlByDBType.convertSql("SELECT Amount / MOD(Qty, 100) FROM EGS_Stock", DBType.MySql));
	}

	/** A two-argument DATEDIFF over upper-case DATE_FORMAT calls becomes SQL Server's DATEDIFF(DAY, ...). */
	@Test
	public void dateDiffOverUpperCaseDateFormatIsConverted() {
		// The arguments swap. MySQL DATEDIFF(a, b) is a − b, and SQL Server DATEDIFF(DAY, b, a) is
		// also a − b, so BillDate moves first.
		assertEquals("SELECT DATEDIFF(DAY, CONVERT(DATETIME, CONVERT(VARCHAR(8), CONVERT(VARCHAR(8), BillDate, 112)), 112), "
				+ "CONVERT(DATETIME, CONVERT(VARCHAR(8), CONVERT(VARCHAR(8), DueDate, 112)), 112)) FROM EGS_Bill",
				ConvertSqlByDBType.convertSql("SELECT DATEDIFF(STR_TO_DATE(DATE_FORMAT(DueDate, '%Y%m%d'), '%Y%m%d'), "
						+ "STR_TO_DATE(DATE_FORMAT(BillDate, '%Y%m%d'), '%Y%m%d')) FROM EGS_Bill", DBType.SqlServer));
	}
}
