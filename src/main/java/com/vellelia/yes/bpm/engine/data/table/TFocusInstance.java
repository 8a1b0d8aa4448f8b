/*
 * Holds the BPM_FocusInstance rows of one process instance and supplies their SQL. That covers
 * select, insert, and an update of the sync state and assist transaction. Deletes are keyed by
 * instanceID and focusInstanceID. Besides building statements, the class works on the in-memory
 * rowList: rows are found by a two-part key, and the per-node methods read or change
 * instanceSyncState only on rows not marked deleted.
 */
package com.vellelia.yes.bpm.engine.data.table;

import com.vellelia.yes.bpm.engine.data.OIDRef;
import com.vellelia.yes.bpm.engine.data.row.RFocusInstance;
import com.vellelia.yes.bpm.engine.data.virtual.table.VTFocusInstance;
import com.vellelia.yes.bpm.workitem.data.SqlHelper;
import com.vellelia.yes.mid.cache.RowKey;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.util.ArrayList;

public class TFocusInstance extends BPMTable<RFocusInstance> implements SplitTable<VTFocusInstance>{
	
	private static final String Source = "select * from  BPM_FocusInstance where instanceID=? ";
	
	private static final String Delete = "delete  from BPM_FocusInstance  where instanceID=? and focusInstanceID=? ";
	
	private static final String Update = "update BPM_FocusInstance  set instanceSyncState=?,assistTransactionID=? where instanceID=? and focusInstanceID=? ";
	
	private static final String Insert = "insert into  BPM_FocusInstance  (instanceID,OID,focusInstanceID,inlineNodeID,nodeID,instanceSyncState,transactionID,assistTransactionID) values(?,?,?,?,?,?,?,?)"; 
	
	private static final String DeleteAll = "delete from BPM_FocusInstance  where instanceID=?"; 

	public TFocusInstance(Long instanceID, OIDRef oidRef) {
		super(instanceID, oidRef);
	}

	@Override
	public String getDeleteSql() {
		return Delete;
	}

	@Override
	public String getDataSourceSql() {
		return Source;
	}

	@Override
	public String getUpdateSql() {
		return Update;
	}

	@Override
	public String getInsertSql() {
		return Insert;
	}


	@Override
	protected String getDeleteAllSql() {
		return DeleteAll;
	}
	
	@Override
	public PSArgs getDeletePSArgs(IDBManager dbManager, RFocusInstance row) throws Throwable {
		PSArgs args = new PSArgs();
		SqlHelper.dealInstanceID2ConditionArge(dbManager, instanceID, OID, args);
		args.addLongArg(row.getFocusInstanceID());		
		return args;
	}

	@Override
	public PSArgs getUpdatePSArgs(IDBManager dbManager, RFocusInstance row) throws Throwable {
		PSArgs args = new PSArgs();
		args.addIntArg(row.getInstanceSyncState());
		args.addIntArg(row.getAssistTransactionID());
		SqlHelper.dealInstanceID2ConditionArge(dbManager, instanceID, OID, args);
		args.addLongArg(row.getFocusInstanceID());		
		return args;
	}

	@Override
	public PSArgs getInsertPSArgs(RFocusInstance row) throws Throwable {
		PSArgs args = new PSArgs();
		args.addLongArg(this.instanceID);
		args.addLongArg(OID.get());
		args.addLongArg(row.getFocusInstanceID());
		args.addIntArg(row.getInlineNodeID());
		args.addIntArg(row.getNodeID());
		args.addIntArg(row.getInstanceSyncState());
		args.addIntArg(row.getTransactionID());
		args.addIntArg(row.getAssistTransactionID());
		return args;
	}
	
	/**
	 * Builds the lookup key as instanceID first and focusInstanceID second, then resolves it
	 * through getRow.
	 */
	public RFocusInstance getDataByFocusInstanceID(Long focusInstanceID) {
		RowKey rowKey = new RowKey();
		rowKey.put(this.instanceID);
		rowKey.put(focusInstanceID);
		return getRow(rowKey);
	}
	
	/**
	 * Returns true only when every non-deleted row on nodeID has sync state 2, and also returns
	 * true when the node has no such rows. For example, rows on node 5 with states 2 and 1 give
	 * false.
	 */
	public boolean checkNodeSync(int nodeID) {
        for (RFocusInstance row : this.rowList) {
            if (!row.isDeleted() && row.getNodeID() == nodeID) {
                if (row.getInstanceSyncState() != 2) {
                    return false;
                }
            }
        }
        return true;
    }
	
	/**
	 * Sets state 3 on each non-deleted row of nodeID whose state is not 2 and leaves state-2 rows
	 * alone. With states 2 and 1 on node 5, the result is 2 and 3, and checkNodeSync(5) still
	 * returns false because 3 is not 2.
	 */
	public void setNodeSyncAbabdon(int nodeID) {
        for (RFocusInstance row : this.rowList) {
            if (!row.isDeleted() && row.getNodeID() == nodeID) {
                if (row.getInstanceSyncState() != 2) {
                    row.setInstanceSyncState(3);
                }
            }
        }
    }
	
	@Override
	public RFocusInstance createEmptyRow(){
		return new RFocusInstance(instanceID);
	}

	@Override
	public VTFocusInstance split(int instanceId) {
		return new VTFocusInstance(this, this.instanceID, instanceId);
	}
}
