package com.vellelia.yes.mid.connection.dbmanager;

import com.vellelia.yigo.mid.connection.IConnectionProfile;

import java.sql.Connection;

/**
 * ShenTong manager: ShenTong speaks Oracle's SQL and has Oracle's user dictionary views
 * (user_tables, user_indexes, ...), so the Oracle dialect is used.
 */
public class ShenTongDBManager extends OracleDBManager {

	public ShenTongDBManager(IConnectionProfile profile, Connection conn) {
		super(profile, conn);
	}

	/**
	 * Only the type code differs from OracleDBManager; every query is inherited unchanged.
	 */
	@Override
	public int getDBType() {
		return 15;
	}
}
