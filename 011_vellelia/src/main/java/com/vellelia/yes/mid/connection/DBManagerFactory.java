/*
 * Opens a JDBC connection for a ConnectionProfile and wraps it in the IDBManager that matches the
 * profile's database type. The connection type first picks a JDBC or DBCP factory. The DB type
 * code then picks the SQL Server, Oracle, DB2 or MySQL manager, which receives the profile's key.
 * A JNDI profile or an unmatched DB type yields null.
 */
package com.vellelia.yes.mid.connection;

import com.vellelia.yes.mid.connection.dbmanager.DB2DBManager;
import com.vellelia.yes.mid.connection.dbmanager.MySqlDBManager;
import com.vellelia.yes.mid.connection.dbmanager.OracleDBManager;
import com.vellelia.yes.mid.connection.dbmanager.SqlServerDBManager;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.Connection;

public class DBManagerFactory {
	/**
	 * 根据连接属性获取数据库管理器,并且设置这个数据库管理器的KEY值为该连接属性的KEY值 在数据库管理器中调用getKey便可获取该连接属性的KEY值
	 * 的数据库管理器
	 * 
	 * @param profile
	 * @return
	 * @throws Exception
	 */
	public static IDBManager getDBManager(ConnectionProfile profile) throws Exception {
		IDBManager dbManager = null;
		IConnectionFactory jdbcFactory = null;
		// The JNDI case and any unmatched type leave jdbcFactory null, so the method returns null
		// without opening a connection.
		switch (profile.getConnectionType()) {
		case ConnectionProfile.JDBC:
			jdbcFactory = new JdbcConnectionFactory();
			break;
		case ConnectionProfile.DBCP:
			jdbcFactory = new DbcpConnectionFactory();
			break;
		case ConnectionProfile.JNDI:
			break;

		}

		if (jdbcFactory != null) {
			Connection conn = jdbcFactory.getConnection(profile);
			// Auto-commit is turned off, so work done through the manager stays uncommitted until
			// an explicit commit.
			conn.setAutoCommit(false);

			// 1:SqlServer 2:Oracle 3:DB2 4:MySql
			switch (profile.getDBType()) {
			case 1:
				dbManager = new SqlServerDBManager(profile, conn);
				break;
			case 2:
				dbManager = new OracleDBManager(profile, conn);
				break;
			case 3:
				dbManager = new DB2DBManager(profile, conn);
				break;
			case 4:
				dbManager = new MySqlDBManager(profile, conn);
				break;
			}
			// Only a matched DB type gets its key set; an unmatched code returns null.
			if (dbManager != null) {
				dbManager.setKey(profile.getKey());
			}
		}
		return dbManager;
	}
}
