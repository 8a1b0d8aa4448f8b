/*
 * Brings a database table in line with its schema definition. A missing table is created along
 * with all of its indexes. An existing table is altered, and only the indexes the checker reports
 * are added. Partitioning is handled separately. The checker and creator come lazily from their
 * factories on first use and are reused for every later table on the same instance. When built
 * with a database manager, a DataBaseInfo filled from that manager is kept and updated after each
 * rebuild or repartition; without one, those updates are skipped.
 */
package com.vellelia.yes.mid.schemamgr;

import com.vellelia.yigo.meta.schema.MetaIndex;
import com.vellelia.yigo.meta.schema.MetaIndexCollection;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.connection.DataBaseInfo;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.schemamgr.ISchemaCheck;
import com.vellelia.yigo.mid.schemamgr.ISchemaCreate;
import com.vellelia.yigo.mid.schemamgr.SchemaCheckFactory;
import com.vellelia.yigo.mid.schemamgr.SchemaCreateFactory;

import java.util.Iterator;
import java.util.List;

public class SchemaProcess {
    /**
     * Stays null when the no-argument constructor is used; both info updates are then skipped, and
     * checkPartition receives null.
     */
    DataBaseInfo info = null;

    public SchemaProcess() {
    }

    public SchemaProcess(IDBManager dbManager) throws Throwable {
        info = new DataBaseInfo();
        dbManager.initDataBaseInfo(info);
    }

    private ISchemaCreate creator = null;

    /**
     * Built once per instance on the first call; every later call returns the same creator.
     */
    private ISchemaCreate getCreate() throws Throwable {
        if (creator == null) {
            creator = SchemaCreateFactory.getInstance().create();
        }
        return creator;
    }

    private ISchemaCheck checker = null;

    private ISchemaCheck getCheck() throws Throwable {
        if (checker == null) {
            checker = SchemaCheckFactory.getInstance().create();
        }
        return checker;
    }

    public void tableRebuild(IDBManager dbManager, MetaSchemaTable table) throws Throwable {
        // A table not found by its key takes the create path, where every index in its collection
        // is created after the table. An existing table is altered only when checkTable reports at
        // least one change.
        if (!this.getCheck().checkTableExist(dbManager, table.getKey())) {
            this.getCreate().createTable(dbManager, table);
            MetaIndexCollection indexes = table.getIndexCollection();
            if (indexes != null) {
                for (Iterator<MetaIndex> iter = indexes.iterator(); iter.hasNext();) {
                    MetaIndex idx = iter.next();
                    this.getCreate().createIndex(dbManager, table, idx);
                }
            }
        } else {
            List changeInfo = this.getCheck().checkTable(dbManager, table);
            if (changeInfo.size() != 0) {
                this.getCreate().alterTable(dbManager, table, changeInfo);
            }
            //check index
            List<MetaIndex> indexes = this.getCheck().checkIndex(dbManager, table);
            // Only the indexes returned by checkIndex are created, so an existing table's indexes
            // are not recreated; a null or empty result creates none.
            if (indexes != null && indexes.size() != 0) {
                for (Iterator<MetaIndex> iter = indexes.iterator(); iter.hasNext();) {
                    MetaIndex index = iter.next();
                    this.getCreate().createIndex(dbManager, table, index);
                }
            }

        }
        // Runs on both paths, but only after all DDL for the table has succeeded; an exception
        // from any step above skips it.
        if (info != null) {
            info.updateInfo(table);
        }
    }

    public void tableRepartition(IDBManager dbManager, MetaSchemaTable table) throws Throwable {
    	// Partition DDL runs only when checkPartition reports a mismatch, and the partition info
    	// is updated only after alterPartition returns without throwing.
    	if(!this.getCheck().checkPartition(dbManager, table, info)) {
    		try {
    			this.getCreate().alterPartition(dbManager, table);
    			if (info != null) {
    				info.updatePartitionInfo(table);
    			}
    		}catch (Throwable e) {
    			throw e;
    		}
    	}
    }
}
