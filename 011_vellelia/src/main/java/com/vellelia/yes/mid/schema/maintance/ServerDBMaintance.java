/*
 * Server-side maintenance that creates a fresh SchemaMaintance for each call and runs it on the
 * given database manager.
 */
package com.vellelia.yes.mid.schema.maintance;

import com.vellelia.yes.mid.schema.ISchemaProvider;
import com.vellelia.yes.mid.schema.SchemaMaintance;
import com.vellelia.yigo.mid.connection.IDBManager;

/*
 * 服务器数据库维护
 * */
public class ServerDBMaintance implements DBMaintance {

	@Override
	public void maintance(ISchemaProvider provider, IDBManager dbManager) throws Throwable {
		SchemaMaintance sm = new SchemaMaintance(provider);
		sm.maintance(dbManager);
	}

    
}
