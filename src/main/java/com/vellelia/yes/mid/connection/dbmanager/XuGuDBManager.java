package com.vellelia.yes.mid.connection.dbmanager;

import com.vellelia.yigo.mid.connection.IConnectionProfile;

import java.sql.Connection;

/**
 * XuGu manager: XuGu speaks Oracle's SQL and has Oracle's user dictionary views, so the Oracle
 * dialect is used.
 */
public class XuGuDBManager extends OracleDBManager {

	public XuGuDBManager(IConnectionProfile profile, Connection conn) {
		super(profile, conn);
	}

	@Override
	public int getDBType() {
		return 16;
	}
}
