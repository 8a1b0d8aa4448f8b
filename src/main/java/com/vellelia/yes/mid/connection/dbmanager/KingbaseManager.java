package com.vellelia.yes.mid.connection.dbmanager;

import com.vellelia.yigo.mid.connection.IConnectionProfile;

import java.sql.Connection;

/**
 * Kingbase (KingbaseES) manager: Kingbase speaks PostgreSQL's SQL and dictionary, so the PostgreSQL
 * dialect is used.
 */
public class KingbaseManager extends PostgreSQLDBManager {

	public KingbaseManager(IConnectionProfile profile, Connection conn) {
		super(profile, conn);
	}

	@Override
	public int getDBType() {
		// Only the type code differs from the PostgreSQL manager.
		return 13;
	}
}
