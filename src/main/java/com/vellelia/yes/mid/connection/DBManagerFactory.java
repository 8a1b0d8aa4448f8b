/*
 * Opens a connection for a connection profile and wraps it in the database manager matching the
 * profile's type code. A connection factory class named in the profile takes precedence; otherwise
 * the type code and connection type choose a built-in factory. The connection is switched to
 * manual commit before it is handed to the manager, which is then tagged with the profile key.
 * Null is returned when no factory or no manager fits.
 */
package com.vellelia.yes.mid.connection;

import com.vellelia.yes.mid.connection.dbmanager.DB2DBManager;
import com.vellelia.yes.mid.connection.dbmanager.DMDBManager;
import com.vellelia.yes.mid.connection.dbmanager.EsgynDBManager;
import com.vellelia.yes.mid.connection.dbmanager.GaussDBManager;
import com.vellelia.yes.mid.connection.dbmanager.HighGoDBManager;
import com.vellelia.yes.mid.connection.dbmanager.KingbaseManager;
import com.vellelia.yes.mid.connection.dbmanager.MyCatDBManager;
import com.vellelia.yes.mid.connection.dbmanager.MySqlClusterDBManager;
import com.vellelia.yes.mid.connection.dbmanager.MySqlDBManager;
import com.vellelia.yes.mid.connection.dbmanager.OracleDBManager;
import com.vellelia.yes.mid.connection.dbmanager.PostgreSQLDBManager;
import com.vellelia.yes.mid.connection.dbmanager.ShenTongDBManager;
import com.vellelia.yes.mid.connection.dbmanager.SqlServerDBManager;
import com.vellelia.yes.mid.connection.dbmanager.SqliteDBManager;
import com.vellelia.yes.mid.connection.dbmanager.XuGuDBManager;
import com.vellelia.yigo.mid.connection.IConnectionFactory;
import com.vellelia.yigo.mid.connection.IConnectionProfile;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.connection.IDBManagerFactory;

import java.sql.Connection;

public class DBManagerFactory implements IDBManagerFactory {

	/**
	 * 根据数据库定义返回对应的数据库连接管理
	 * @param profile	数据库定义
	 * @return {@link IDBManager} 对应的数据库连接管理{@link IDBManager}
	 * @throws Throwable 数据库获取异常
	 */
	public IDBManager getDBManager(IConnectionProfile profile) throws Throwable {
		IDBManager dm = null;
		
		IConnectionFactory factory = null;
		int dbType = profile.getDBType();

		String clazz = profile.getConnectionFactoryClazz();
		if (clazz != null && !clazz.isEmpty()) {
			// The named class is loaded and built through its no-argument constructor; a class
			// that cannot be loaded raises an exception out of getDBManager instead of falling
			// back to a built-in factory.
			factory = (IConnectionFactory)Class.forName(clazz).newInstance();
		}
		
		if (factory == null) {
			// Sqlite uses its own connection factory
			if (dbType == 7) {
				factory = new SqliteConnectionFactory();
			} else {
				// Connection type 0 selects JdbcConnectionFactory and 1 selects
				// DbcpConnectionFactory; any other value leaves factory null, so no connection is
				// opened and null is returned.
				switch (profile.getConnectionType()) {
				case 0:
					factory = new JdbcConnectionFactory();
					break;
				case 1:
					factory = new DbcpConnectionFactory();
					break;
				default:
					break;
				}
			}
		}
		
		if (factory != null) {
			Connection conn = factory.getConnection(profile);
			// With auto-commit off, statements run through the manager stay uncommitted until the
			// connection is committed explicitly.
			conn.setAutoCommit(false);
			// Each listed type code maps to exactly one manager class; codes not listed, such as
			// 5, leave dm null.
			switch (dbType) {
			case 1:
				dm = new SqlServerDBManager(profile, conn);
				break;
			case 2:
				dm = new OracleDBManager(profile, conn);
				break;
			case 3:
				dm = new DB2DBManager(profile, conn);
				break;
			case 4:
				dm = new MySqlDBManager(profile, conn);
				break;
			case 6:
				dm = new MySqlClusterDBManager(profile, conn);
				break;
			case 7:
				dm = new SqliteDBManager(profile, conn);
				break;
			case 8:
				dm = new DMDBManager(profile, conn);
				break;
			case 9:
				dm = new MyCatDBManager(profile,conn);
				break;
			case 10:
				dm = new PostgreSQLDBManager(profile,conn);
				break;
			case 11:
				dm = new HighGoDBManager(profile,conn);
				break;
			case 12:
				dm = new GaussDBManager(profile,conn);
				break;
			case 13:
				dm = new KingbaseManager(profile,conn);
				break;
			case 14:
				dm = new EsgynDBManager(profile,conn);
				break;
			case 15:
				dm = new ShenTongDBManager(profile,conn);
				break;
			case 16:
				dm = new XuGuDBManager(profile,conn);
				break;
			default:
				break;
			}
			if (dm != null) {
				dm.setKey(profile.getKey());
			}
		}
	
		return dm;
	}

}
