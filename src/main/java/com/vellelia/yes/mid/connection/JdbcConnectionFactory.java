/*
 * Loads the profile's driver class and opens a new, unpooled DriverManager connection on each
 * call. The connection has auto-commit off and read-committed isolation, so the caller owns it and
 * must commit and close it.
 */
package com.vellelia.yes.mid.connection;

import com.vellelia.yigo.mid.connection.IConnectionFactory;
import com.vellelia.yigo.mid.connection.IConnectionProfile;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * JDBC连接
 * 
 *
 */
public class JdbcConnectionFactory implements IConnectionFactory {

	/**
	 * 获取一个JDBC连接
	 */
	@Override
	public Connection getConnection(IConnectionProfile profile) throws Throwable {
		Connection conn = null;
		
		Class.forName(profile.getDriver());
		conn = DriverManager.getConnection(profile.getURL(), profile.getUser(), profile.getPassword());
		conn.setAutoCommit(false);
		conn.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
		
		return conn;
	}

}
