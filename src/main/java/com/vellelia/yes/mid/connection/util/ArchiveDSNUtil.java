/*
 * Static helpers for archive data sources. initIArchiveDSNInitialization stores one initializer
 * that getInstance hands back later. buildDSN turns configuration strings into an
 * ArchiveDBDSNItem. The lookups and getDBmanager read the shared ArchiveDSNItems singleton by key,
 * so items must be registered there before these calls succeed.
 */
package com.vellelia.yes.mid.connection.util;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.connection.ArchiveDBDSNItem;
import com.vellelia.yes.mid.connection.ArchiveDSNItems;
import com.vellelia.yes.mid.connection.intf.IArchiveDSNIntialization;
import com.vellelia.yes.mid.dsn.DSNFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.DBType;
import com.vellelia.yigo.mid.connection.IDBManager;

public class ArchiveDSNUtil {
	
	/**
	 * Holds the last initializer passed to initIArchiveDSNInitialization and stays null until that
	 * call.
	 */
	private static IArchiveDSNIntialization INSTANCE;

	public static IArchiveDSNIntialization getInstance(){
		return INSTANCE;
	}
	
	 public static void initIArchiveDSNInitialization(IArchiveDSNIntialization initialization){
		 INSTANCE = initialization;
	 }
	 
	 public static ArchiveDBDSNItem buildDSN(ArchiveDSNItems dsnItems, String dsnName, String connectionType, String driver, String url, String user, String password, String dbType, String driverExt){
			ArchiveDBDSNItem dbDSNItem = new ArchiveDBDSNItem();
			
			dbDSNItem.setName(dsnName);
			// The connection type maps "dbcp" in any case to 1 and "jndi" to 2. Anything else,
			// null included, maps to 0. For example, "DBCP" gives 1 and "pool" gives 0.
			if("dbcp".equalsIgnoreCase(connectionType)){
				dbDSNItem.setConnectionType(1);
			} else if ("jndi".equalsIgnoreCase(connectionType)) {
				dbDSNItem.setConnectionType(2);
			} else {
				dbDSNItem.setConnectionType(0);
			}
			dbDSNItem.setDriver(driver);
			dbDSNItem.setURL(url);
			dbDSNItem.setUser(user);
			dbDSNItem.setPassword(password);
			dbDSNItem.setDBType(DBType.parse(dbType));	
			dbDSNItem.setDriver(driverExt);

			return dbDSNItem;
		}
	 
	 public static ArchiveDBDSNItem getArchiveDBDSNItem(String dsnKey){
		// Reads from the ArchiveDSNItems singleton, not from any map passed in.
		return ArchiveDSNItems.instance.getDSNItem(dsnKey);
	 }
	
	 public static StringHashMap<ArchiveDBDSNItem> getDSNItemMap(){
		return ArchiveDSNItems.instance.getDSNItemMap();
	}
		
	// 获取dbmanager
	public static IDBManager getDBmanager(DefaultContext currentContext, String dsnKey) throws Throwable {
		// Resolves the item by key and passes it, along with the key, to DSNFactory. The result is
		// cast to IDBManager, so a factory result of another type fails with ClassCastException.
		return (IDBManager) DSNFactory.getInstance().createDSN(currentContext, ArchiveDSNUtil.getArchiveDBDSNItem(dsnKey), dsnKey);
	}
}
