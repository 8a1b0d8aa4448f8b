/*
 * Picks the batched prepared-insert loader for every database type except 4, which gets the
 * multi-row insert loader.
 */
package com.vellelia.yes.archive.action.query;

import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.ResultSet;

public class QueryOidFactory {
	public static IQueryOid getQueryOid(ResultSet rs, IDBManager dbManager, String objectKey) throws Throwable {
		if(dbManager.getDBType() != 4) {
			return new OracleQueryOid(rs, dbManager, objectKey);
		}
		return new GeneralQueryOid(rs, dbManager, objectKey);
	}
}
