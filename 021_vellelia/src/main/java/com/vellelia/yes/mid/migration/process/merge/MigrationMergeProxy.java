/*
 * Merges incremental migration data for one data object, but only when its migration update
 * strategy is 4 or 5: strategy 5 uses ErpMigrationMerge and strategy 4 uses DefaultMigrationMerge.
 * Before merging it takes a row lock keyed by the data object, so merges of the same object wait
 * on each other. With an isolated transaction it runs in a new context, which it commits, rolls
 * back on failure and closes.
 */
package com.vellelia.yes.mid.migration.process.merge;

import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;

public class MigrationMergeProxy {
    
    private String dataObjectKey = null;
    
    private boolean isolatedTransaction = true;
    
    public MigrationMergeProxy(String dataObjectKey,boolean isolatedTransaction) {
	this.dataObjectKey = dataObjectKey;
	this.isolatedTransaction = isolatedTransaction;
    }
    
    public void process(DefaultContext context) throws Throwable {
	MidVE ve = context.getVE();
	DefaultContext subContext = null;
	
	IMetaFactory metaFactory = context.getVE().getMetaFactory();
        MetaDataObject dataObject = metaFactory.getDataObject(this.dataObjectKey);
        if (dataObject == null) {
            return;
        }
        
        // Any other strategy value, like an unknown data object key, returns without touching the
        // database.
        if (dataObject.getMigrationUpdateStrategy().intValue() != 4 && dataObject.getMigrationUpdateStrategy().intValue() != 5) {
            return;
        }
        
        try {
	    {
		// When not isolated, the caller's context is used, and committing, rolling back and
		// closing are left to the caller.
		subContext = (this.isolatedTransaction) ? new DefaultContext(ve) : context;
		PSArgs psArgs = new PSArgs();
	        // For key "Sales" the locked SYS_Lock row is the one whose UniqueKey is
	        // "Migration_Sales".
	        psArgs.addStringArg(new StringBuilder("Migration_").append(this.dataObjectKey).toString());
	        IDBManager dbManager = subContext.getDBManager();
		dbManager.setRowLock("SYS_Lock", "UniqueKey=?", psArgs);
		IMigrationMerge dmm = null;
		if (dataObject.getMigrationUpdateStrategy().intValue() == 5) {
		    dmm = new ErpMigrationMerge();
		} else {
	            dmm = new DefaultMigrationMerge();
	        }
        	dmm.merge(subContext, this.dataObjectKey);
        	if (this.isolatedTransaction) {
        	    subContext.commit();
        	}
	    }
	} catch (Throwable e) {
	    if (subContext != null && this.isolatedTransaction) {
		subContext.rollback();
	    }
	    throw e;
	} finally {
	    if (subContext != null && this.isolatedTransaction) {
		subContext.close();
	    }
	}
    }
    
}
