/*
 * Holds space-padded SQL keyword fragments for building insert statements by concatenation.
 */
package com.vellelia.yes.mid.dbcache.commit;

public class CommitDataTable {
	public static final String STR_InsertSql_InsertInto = "insert into ";
	
	public static final String STR_InsertSql_Values = " VALUES ";
}
