package com.vellelia.yes.mid.schema;

import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.schema.maintance.DBMaintanceFactory;
import com.vellelia.yes.mid.schemamgr.MidSchemaCheckFactory;
import com.vellelia.yes.mid.schemamgr.MidSchemaCreateFactory;
import com.vellelia.yes.mid.schemamgr.SchemaCheckFactory;
import com.vellelia.yes.mid.schemamgr.SchemaCreateFactory;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.SystemTableDataObjectCreater;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.lang.reflect.Proxy;

/**
 * The tables of the program's system data object (the rights tables among them), made or given
 * their missing columns by the server start's schema step: the DefaultSchemaProvider over a meta
 * factory that lists the system data object, maintained by DBMaintanceFactory's maintenance with
 * the start's schema create and check factories.
 */
public final class SystemTableSchema {

	private SystemTableSchema() {
	}

	/** Needs DictCacheProxyFactory set, as every DefaultContext does. */
	public static void maintain(IDBManager dbManager) throws Throwable {
		// Both factories must be set before the maintenance runs.
		SchemaCreateFactory.setInstance(new MidSchemaCreateFactory());
		SchemaCheckFactory.setInstance(new MidSchemaCheckFactory());
		MetaDataObject system = SystemTableDataObjectCreater.getSystemTableDataObject();
		MetaDataObjectProfile profile = new MetaDataObjectProfile();
		profile.setKey(system.getKey());
		profile.setDataObject(system);
		MetaDataObjectList list = new MetaDataObjectList();
		list.add(profile);
		// The proxy answers only getDataObjectList and getDataObject, both with the system data
		// object; every other method returns null, and a null for a primitive return type throws
		// NullPointerException.
		IMetaFactory factory = (IMetaFactory) Proxy.newProxyInstance(SystemTableSchema.class.getClassLoader(), new Class<?>[] { IMetaFactory.class },
				(proxy, method, args) -> "getDataObjectList".equals(method.getName()) ? list : "getDataObject".equals(method.getName()) ? system : null);
		// The context's VE has no global env and no DSN item; only its meta factory is given.
		DefaultContext context = new DefaultContext(new MidVE(null, "", null) {
			public IMetaFactory getMetaFactory() {
				return factory;
			}
		});
		// Tables are made or extended on the manager passed in, not on one the context opens.
		DBMaintanceFactory.getInstance().maintance(new DefaultSchemaProvider(context, null), dbManager);
	}
}
