/*
 * Runs schema upkeep over every table the provider returns. Each table is preprocessed and rebuilt
 * in list order, and tables with a partition method are repartitioned in a second pass. One
 * SchemaProcess is shared across all tables and carries cached database info only when needCached
 * is true.
 */
package com.vellelia.yes.mid.schema;

import com.vellelia.yes.mid.schemamgr.SchemaProProcess;
import com.vellelia.yes.mid.schemamgr.SchemaProcess;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SchemaMaintance {
    private ISchemaProvider provider = null;
    
    /**
     * Defaults to true, so a DataBaseInfo is built from the manager unless setNeedCached(false) is
     * called before maintance.
     */
    private boolean needCached = true;
    
    public SchemaMaintance(ISchemaProvider provider) {
        this.provider = provider;
    }
    
    public void setNeedCached(boolean needCached) {
        this.needCached = needCached;
    }
    
    public void maintance(IDBManager dbManager) throws Throwable {
        List<MetaSchemaTable> tables = provider.getAllTable();
        if (tables == null)
            return;
        
        Iterator<MetaSchemaTable> iter = tables.iterator();
        // Keyed by table key, so of two tables with the same key only the later one is
        // repartitioned; HashMap iteration means repartitioning does not follow list order.
        Map<String, MetaSchemaTable> repartitions = new HashMap<String, MetaSchemaTable>();
        SchemaProcess process = null;
        if (needCached) {
            process = new SchemaProcess(dbManager);
        } else {
            process = new SchemaProcess();
        }
        while(iter.hasNext()) {
            MetaSchemaTable table = iter.next();
            SchemaProProcess.dataObjectProProcess(dbManager, table);
            process.tableRebuild(dbManager, table);
            
            // Repartitioning waits until every table is rebuilt; a null or empty partition method
            // leaves the table out.
            if (table.getPartitionMethod() != null && !"".equals(table.getPartitionMethod())) 
                repartitions.put(table.getKey(), table);
        }
        
        for (MetaSchemaTable table : repartitions.values()) {
            process.tableRepartition(dbManager, table);
        }
    }
}
