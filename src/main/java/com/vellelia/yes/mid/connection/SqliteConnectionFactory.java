/*
 * Hands out one static connection shared by every instance and call, opened on first use with
 * auto-commit off and read-uncommitted isolation. The profile only matters on that first call;
 * later profiles are ignored.
 */
package com.vellelia.yes.mid.connection;

import com.vellelia.yigo.mid.connection.IConnectionFactory;
import com.vellelia.yigo.mid.connection.IConnectionProfile;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * SQLite连接
 * 
 *
 */
public class SqliteConnectionFactory implements IConnectionFactory {

	private static Connection connection = null;
	
	/**
	 * 获取一个共享的JDBC连接
	 */
	@Override
	public Connection getConnection(IConnectionProfile profile) throws Throwable {
		if (connection == null) {
			Class.forName(profile.getDriver());
			connection = DriverManager.getConnection(profile.getURL(), profile.getUser(), profile.getPassword());
			connection.setAutoCommit(false);
			connection.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		}
		
		return connection;
	}
}
