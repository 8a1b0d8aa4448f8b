/*
 * Declares the schema maintenance entry point; the three-argument default ignores needCached and
 * delegates to the two-argument form, so implementations must override it to honour the flag.
 */
package com.vellelia.yes.mid.schema.maintance;

import com.vellelia.yes.mid.schema.ISchemaProvider;
import com.vellelia.yigo.mid.connection.IDBManager;

public interface DBMaintance {
    
    public void maintance(ISchemaProvider provider, IDBManager dbManager) throws Throwable;
    
    default void maintance(ISchemaProvider provider, IDBManager dbManager, boolean needCached) throws Throwable{
        maintance(provider, dbManager);
    }

}
