/*
 * Copies the long in the first column of each result-set row into the table named by the object
 * key plus "_OIDS", so callers can then read the set with a plain select. Rows are written as
 * multi-row insert statements, and each statement is committed on its own. The constructor records
 * whether any row was read and the value of the last row. close truncates the table.
 */
package com.vellelia.yes.archive.action.query;

import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.ResultSet;

public class GeneralQueryOid implements IQueryOid {
	
	private boolean end = false;
	private String tableKey = null;
	private IDBManager dbManager = null;
	private long last = 0;
	
	public GeneralQueryOid(ResultSet rs, IDBManager dbManager, String objectKey) throws Throwable {
		this.dbManager = dbManager;
		this.tableKey = objectKey + "_OIDS";
		StringBuffer buffer = new StringBuffer("insert into " + this.tableKey + " values");
		this.last = 0;
		int count = 0;
		while(rs.next()) {
			buffer.append("(");
			buffer.append(rs.getLong(1));
			buffer.append(")");
			buffer.append(",");
			last = rs.getLong(1);
			count++;
			// Every 10000 rows the trailing comma is dropped and the statement is run, committed
			// and restarted. For example, 25000 rows give two flushes here and one 5000-row insert
			// after the loop.
			if(count % 10000 == 0) {
				buffer.deleteCharAt(buffer.length() - 1);
				dbManager.preparedQueryStatement(buffer.toString()).executeUpdate();
				dbManager.commit();
				buffer = new StringBuffer("insert into " + this.tableKey + " values");
			}
		}
		if(count == 0) {
			end = true;
		} else {
			end = false;
			if(count % 10000 != 0) {
				buffer.deleteCharAt(buffer.length() - 1);
				dbManager.preparedQueryStatement(buffer.toString()).executeUpdate();
				dbManager.commit();
				buffer = new StringBuffer("insert into " + this.tableKey + " values");
			}
		}
	}
	
	@Override
	public boolean isEnd() {
		return end;
	}

	@Override
	public String getOIDs() {
		return "select OID from " + this.tableKey;
	}

	@Override
	public void close() throws Throwable {
		this.dbManager.execUpdate("truncate table " + this.tableKey);
	}

	@Override
	public long getLast() {
		// Holds the value of the last row read, or 0 when the result set was empty.
		return this.last;
	}

}
