/*
 * Loads the long in the first column of each result-set row into the object key's "_OIDS" table
 * through one batched prepared insert. The batch is executed and committed every 10000 rows, and
 * once more for any remainder. The constructor records the last value read, the row count and
 * whether the set was empty. close does nothing here, so the table keeps its rows.
 */
package com.vellelia.yes.archive.action.query;

import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class OracleQueryOid implements IQueryOid {
	
	private String tableKey = null;
	private boolean isEnd = false;
	private IDBManager dbManager = null;
	private long last = 0;
	private int count = 0;
	
	public OracleQueryOid(ResultSet rs, IDBManager dbManager, String objectKey) throws Throwable {
		this.dbManager = dbManager;
		this.tableKey = objectKey + "_OIDS";
		PreparedStatement insertPS = dbManager.preparedUpdateStatement("insert into " + this.tableKey + " values(?)");
		this.last = 0;
		// This local count shadows the field until it is copied after the loop.
		int count = 0;
		while(rs.next()) {
			insertPS.setLong(1, rs.getLong(1));
			insertPS.addBatch();
			last = rs.getLong(1);
			count++;
			if(count % 10000 == 0) {
				insertPS.executeBatch();
				dbManager.commit();
			}
		}
		
		if(count == 0) {
			isEnd = true;
		} else {
			isEnd = false;
			if(count % 10000 != 0) {
				insertPS.executeBatch();
				dbManager.commit();
			}
		}
		
		// Only this copy makes the row count visible through getCount.
		this.count = count;
		dbManager.commit();
	}

	@Override
	public boolean isEnd() {
		return isEnd;
	}

	@Override
	public String getOIDs() {
		return "select OID from " + this.tableKey;
	}

	@Override
	public void close() throws Throwable {
	}

	@Override
	public long getLast() {
		return this.last;
	}
	
	public int getCount() {
		return this.count;
	}

}
