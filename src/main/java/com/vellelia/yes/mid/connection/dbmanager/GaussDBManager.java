package com.vellelia.yes.mid.connection.dbmanager;

import com.vellelia.yigo.mid.connection.IConnectionProfile;

import java.sql.Connection;

/**
 * GaussDB (openGauss) manager: GaussDB speaks PostgreSQL's SQL and dictionary (information_schema,
 * pg_stat_user_indexes), so the PostgreSQL dialect is used.
 */
public class GaussDBManager extends PostgreSQLDBManager {

	public GaussDBManager(IConnectionProfile profile, Connection conn) {
		super(profile, conn);
	}

	@Override
	public int getDBType() {
		// Only the type code differs from the PostgreSQL manager.
		return 12;
	}
}
