/*
 * Runs schema maintenance through a fresh SchemaMaintance per call; the two-argument form keeps
 * its default caching, while the overload passes needCached through.
 */
package com.vellelia.yes.mid.schema.maintance;

import com.vellelia.yes.mid.schema.ISchemaProvider;
import com.vellelia.yes.mid.schema.SchemaMaintance;
import com.vellelia.yigo.mid.connection.IDBManager;

public class ServerDBMaintance implements DBMaintance{

    @Override
    public void maintance(ISchemaProvider provider, IDBManager dbManager) throws Throwable {
        SchemaMaintance sc = new SchemaMaintance(provider);
        sc.maintance(dbManager);
        
    }
    
    @Override
    public void maintance(ISchemaProvider provider, IDBManager dbManager, boolean needCached) throws Throwable {
        SchemaMaintance sc = new SchemaMaintance(provider);
        // Must be set before maintance, which reads the flag when it builds its SchemaProcess.
        sc.setNeedCached(needCached);
        sc.maintance(dbManager);
        
    }

}
