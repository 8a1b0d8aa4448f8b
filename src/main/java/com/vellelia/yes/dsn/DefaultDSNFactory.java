/*
 * Turns a configured DSN item into a live database manager. It copies the item's connection
 * settings into a ConnectionProfile and picks a manager factory: the class the item names, or
 * DBManagerFactory by default. It asks that factory for a manager and returns the manager itself
 * as the DSN. When a service context is supplied, the manager is also bound to the context's VE.
 */
package com.vellelia.yes.dsn;

import com.vellelia.yes.mid.base.DBDSNItem;
import com.vellelia.yes.mid.base.DSNItem;
import com.vellelia.yes.mid.connection.ConnectionProfile;
import com.vellelia.yes.mid.connection.DBManagerFactory;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.connection.IDBManagerFactory;
import com.vellelia.yigo.mid.connection.IDSN;
import com.vellelia.yes.mid.dsn.IDSNFactory;

public class DefaultDSNFactory implements IDSNFactory {

	@Override
	public void init() throws Exception {
	}

	/** The database manager of the DSN item, outside any service context. */
	@Override
	public IDSN createDSN(DSNItem dsnItem, String dsnName) throws Throwable {
		// Passing a null context skips the VE binding step in the three-argument overload.
		return createDSN(null, dsnItem, dsnName);
	}

	@Override
	public IDSN createDSN(IServiceContext serviceContext, DSNItem dsnItem, String dsnName) throws Throwable {
		ConnectionProfile profile = new ConnectionProfile();
		// Only DBDSNItem is supported here; any other DSNItem subtype fails this cast with a
		// ClassCastException.
		DBDSNItem dbDSNItem = (DBDSNItem) dsnItem;
		profile.setKey(dbDSNItem.getName());
		profile.setDBType(dbDSNItem.getDBType());
		profile.setConnectionType(dbDSNItem.getConnectionType());
		profile.setDriver(dbDSNItem.getDriver());
		profile.setURL(dbDSNItem.getURL());
		profile.setUser(dbDSNItem.getUser());
		profile.setPassword(dbDSNItem.getPassword());
		profile.setExtPropMap(dbDSNItem.getExtPropMap());
		profile.setConnectionFactoryClazz(dbDSNItem.getConnectionFactory());
		String dbFactory = dbDSNItem.getDBFactory();
		IDBManagerFactory factory = null;
		// A null or empty DBFactory name falls back to the built-in factory. Otherwise the named
		// class is loaded by name and built through its public no-arg constructor, so it must
		// implement IDBManagerFactory.
		if (dbFactory != null && !dbFactory.isEmpty()) {
			Class<?> clzz = Class.forName(dbFactory);
			factory = (IDBManagerFactory) clzz.newInstance();
		} else {
			factory = new DBManagerFactory();
		}
		IDBManager dbm = factory.getDBManager(profile);
		// Without a context the manager keeps whatever VE the factory gave it.
		if (serviceContext != null) {
			dbm.setVE(serviceContext.getVE());
		}
		return dbm;
	}
}
