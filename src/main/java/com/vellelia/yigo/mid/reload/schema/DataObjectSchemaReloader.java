/*
 * Brings the database schema in line with one data object's definition inside a private context.
 * The maintenance runs through that context's DB manager and is committed on success. On any
 * failure it is rolled back and the error rethrown, and the context is closed in every case.
 */
package com.vellelia.yigo.mid.reload.schema;

import com.vellelia.yes.mid.base.DefaultMidVEFactory;
import com.vellelia.yes.mid.schema.DataObjectSchemaProvider;
import com.vellelia.yes.mid.schema.maintance.DBMaintanceFactory;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;

public class DataObjectSchemaReloader implements ISchemaReloader {

	@Override
	public void reload(MetaDataObject newDataObject) throws Throwable {
		// A new factory and context are created on each call, so this work runs in its own
		// transaction and not the caller's.
		DefaultMidVEFactory factory = new DefaultMidVEFactory();
		DefaultContext tempContext = new DefaultContext(factory.createVE());
		try {
			IDBManager dbManager = tempContext.getDBManager();
			DataObjectSchemaProvider provider = new DataObjectSchemaProvider(newDataObject);
			DBMaintanceFactory.getInstance().maintance(provider, dbManager);
			tempContext.commit();
		} catch (Throwable e) {
			tempContext.rollback();
			// The original throwable is rethrown after rollback, so callers see the maintenance
			// error itself.
			throw e;
		} finally {
			tempContext.close();
		}
	}
}
