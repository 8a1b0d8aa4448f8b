/*
 * Builds an IDBManager for a connection profile. It returns either a single-connection manager
 * chosen by database type or a MultiDBManager that receives no connection here. The first overload
 * also picks a connection factory from the profile, opens the connection and wraps the work in a
 * Performance action. The second overload wraps a connection the caller supplies. Both set the
 * manager's key from the profile and return null when the database type matches none of the listed
 * cases.
 */
package com.vellelia.yes.mid.connection;

import com.vellelia.erp.performance.Performance;
import com.vellelia.yes.mid.connection.dbmanager.DB2DBManager;
import com.vellelia.yes.mid.connection.dbmanager.DMDBManager;
import com.vellelia.yes.mid.connection.dbmanager.MySqlClusterDBManager;
import com.vellelia.yes.mid.connection.dbmanager.MySqlDBManager;
import com.vellelia.yes.mid.connection.dbmanager.OracleDBManager;
import com.vellelia.yes.mid.connection.dbmanager.SqlServerDBManager;
import com.vellelia.yes.mid.connection.dbmanager.SqliteDBManager;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBManager;
import com.vellelia.yes.mid.connection.util.MutliDSNUtil;
import com.vellelia.yigo.mid.connection.IConnectionFactory;
import com.vellelia.yigo.mid.connection.IConnectionProfile;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.connection.IDBManagerFactory;

import java.sql.Connection;

public class MultiDBManagerFactory implements IDBManagerFactory {
    /**
     * True by default and from the no-argument constructor. False makes getDBManager open a real
     * connection and build a type-specific manager.
     */
    private boolean multi = true;
    
    public MultiDBManagerFactory() {
        this.multi = true;
    }
    
    public MultiDBManagerFactory(boolean multi) {
        this.multi = multi;
    }

    public IDBManager getDBManager(IConnectionProfile key) throws Throwable {
        Object[] actionArgs = {"CreateDBManager:", key.getKey(), "\tMulti:", multi};
        int actionIndex = Performance.startAction(actionArgs);
        // The multi-data-source setup is initialised on every call, in both modes, before any
        // factory or manager is created.
        MutliDSNUtil.getInstance().initDSNS();
        IDBManager dbmanager = null;
        IConnectionFactory factory = null;
        int dbType = key.getDBType();
        Connection conn = null;
        // Type 7 always uses the Sqlite factory whatever the connection type. Other types choose
        // by connection type, and a connection type other than 0, 1 or 3 leaves factory null, so
        // the method returns null.
        if (dbType == 7) {
            factory = new SqliteConnectionFactory();
        } else {
            switch (key.getConnectionType()) {
            case 0:
                factory = new JdbcConnectionFactory();
                break;
            case 1:
                factory = new DbcpConnectionFactory();
                break;
            case 3: {
                factory = new DruidConnectionFactory();
                break;
            }
            }
        }
        if (factory != null) {
            if (!multi) {
                // The connection is opened and switched to manual commit before the type switch.
                // For example, type 4 with connection type 3 gives a Druid connection wrapped in a
                // MySqlDBManager.
                conn = factory.getConnection(key);
                conn.setAutoCommit(false);
                switch (dbType) {
                case 1: {
                    dbmanager = new SqlServerDBManager(key, conn);
                    break;
                }
                case 2: {
                    dbmanager = new OracleDBManager(key, conn);
                    break;
                }
                case 3: {
                    dbmanager = new DB2DBManager(key, conn);
                    break;
                }
                case 4: {
                    dbmanager = new MySqlDBManager(key, conn);
                    break;
                }
                case 6: {
                    dbmanager = new MySqlClusterDBManager(key, conn);
                    break;
                }
                case 7: {
                    dbmanager = new SqliteDBManager(key, conn);
                    break;
                }
                case 8: {
                    dbmanager = new DMDBManager(key, conn);
                    break;
                }
                }
            } else {
                // In multi mode no connection is opened, and the factory chosen above serves only
                // as the non-null check.
                dbmanager = new MultiDBManager(key, null);
            }
            if (dbmanager != null) {
                dbmanager.setKey(key.getKey());
            }
        }
        // Reached only when nothing above threw, and it reuses the same argument array so the
        // start and end calls pair up.
        Performance.endActive(actionIndex, actionArgs);
        return dbmanager;
    }

    /**
     * This overload does no DSN initialisation or Performance tracking and leaves the caller's
     * connection's auto-commit as it is.
     */
    public IDBManager getDBManager(IConnectionProfile key, Connection conn) throws Throwable {
        IDBManager dbmanager = null;
        int dbType = key.getDBType();
        switch (dbType) {
        case 1: {
            dbmanager = new SqlServerDBManager(key, conn);
            break;
        }
        case 2: {
            dbmanager = new OracleDBManager(key, conn);
            break;
        }
        case 3: {
            dbmanager = new DB2DBManager(key, conn);
            break;
        }
        case 4: {
            dbmanager = new MySqlDBManager(key, conn);
            break;
        }
        case 6: {
            dbmanager = new MySqlClusterDBManager(key, conn);
            break;
        }
        case 7: {
            dbmanager = new SqliteDBManager(key, conn);
            break;
        }
        case 8: {
            dbmanager = new DMDBManager(key, conn);
            break;
        }
        }
        if (dbmanager != null) {
            dbmanager.setKey(key.getKey());
        }
        return dbmanager;
    }
}
