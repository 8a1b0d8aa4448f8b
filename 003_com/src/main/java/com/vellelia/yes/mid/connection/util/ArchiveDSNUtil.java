/*
 * Builds archive data-source entries from raw connection settings, reads them back from the shared
 * ArchiveDSNItems registry, and turns a named entry into a database manager through DSNFactory. It
 * also holds one process-wide archive DSN initializer, which callers register and later fetch.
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
import com.vellelia.yigo.mid.dsn.IDSNFactory;

public class ArchiveDSNUtil {

    /**
     * Static and shared by all callers; it stays null until initIArchiveDSNInitialization is
     * called, and each later call replaces it.
     */
    private static IArchiveDSNIntialization _instance;

    public static IArchiveDSNIntialization getInstance() {
         return _instance;
    }
    
    public static void initIArchiveDSNInitialization(IArchiveDSNIntialization archiveDSNInitialization) {
         _instance = archiveDSNInitialization;
    }
  
    public static ArchiveDBDSNItem buildDSN(ArchiveDSNItems dsnCollection, String dsnName, String connectionType, String driver,
                                  String url, String user, String password, String dbType, String clsname) {
        ArchiveDBDSNItem dbItem = new ArchiveDBDSNItem();
        dbItem.setName(dsnName);
        // 连接类型：0 = jdbc，1 = dbcp，2 = jndi
        if ("dbcp".equalsIgnoreCase(connectionType)) {
            dbItem.setConnectionType(1);
        } else if ("jndi".equalsIgnoreCase(connectionType)) {
            dbItem.setConnectionType(2);
        } else {
            dbItem.setConnectionType(0);
        }
        dbItem.setDriver(driver);
        dbItem.setURL(url);
        dbItem.setUser(user);
        dbItem.setPassword(password);
        dbItem.setDBType(DBType.parse(dbType));
        dbItem.setDriver(clsname);
        return dbItem;
    }

    public static ArchiveDBDSNItem getArchiveDBDSNItem(String dsnname) {
        return ArchiveDSNItems.instance.getDSNItem(dsnname);
    }

    public static StringHashMap<ArchiveDBDSNItem> getDSNItemMap() {
        return ArchiveDSNItems.instance.getDSNItemMap();
    }

    /**
     * 通过DSN生成一个DBManger
     * @param context
     * @param dsnName
     * @return
     * @throws Throwable 
     */
    public static IDBManager getDBmanager(DefaultContext context, String dsnName) throws Throwable {
        IDSNFactory dsnFactory = DSNFactory.getInstance();
        // The entry is looked up by name in ArchiveDSNItems.instance and handed to the factory as
        // it is; a factory result that is not an IDBManager fails here with ClassCastException.
        IDBManager dbmanager = (IDBManager) dsnFactory.createDSN(context, getArchiveDBDSNItem(dsnName), dsnName);
        return dbmanager;
    }
}
