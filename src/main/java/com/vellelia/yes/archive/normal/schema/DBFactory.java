/*
 * Chooses the archive SQL writer by the manager's class: MySQL gets its own upsert, Oracle gets
 * the MERGE with its row source read from dual, and any other manager gets the plain MERGE.
 */
package com.vellelia.yes.archive.normal.schema;

import com.vellelia.yes.mid.connection.dbmanager.MySqlDBManager;
import com.vellelia.yes.mid.connection.dbmanager.OracleDBManager;
import com.vellelia.yigo.mid.connection.IDBManager;

/**
 * Picks the archive SQL writer that fits the target database.
 */
public class DBFactory {

	public static IDBAction newDBActionObject(IDBManager dbManager) {
		if (dbManager instanceof MySqlDBManager) {
			return new MySqlDBAction(dbManager);
		}
		if (dbManager instanceof OracleDBManager) {
			// The override changes only the MERGE row source; the insert SQL stays the general
			// one.
			return new GeneralDBAction(dbManager) {
				@Override
				protected String sourceSelect(String selectList) {
					return "select " + selectList + " from dual";
				}
			};
		}
		return new GeneralDBAction(dbManager);
	}
}
