/*
 * Maps BPM_StateRB, which holds rollback copies of BPM_State rows with the same nine columns. It
 * defines select, insert and delete statements for the logic inherited from RollBackTable and
 * creates plain RState rows. The same row type and argument layout therefore serve both this table
 * and TState.
 */
package com.vellelia.yes.bpm.engine.data.table;

import com.vellelia.yes.bpm.engine.data.OIDRef;
import com.vellelia.yes.bpm.engine.data.rollback.RollBackTable;
import com.vellelia.yes.bpm.engine.data.row.RState;
import com.vellelia.yes.bpm.workitem.data.SqlHelper;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yigo.mid.connection.IDBManager;

public class TStateRB extends RollBackTable<RState, TState> {
    
    private final static String Source = "select * from  BPM_StateRB where instanceID=?";
    
    /**
     * transactionID is added to the live table's key, so each transaction's copy of a state row is
     * deleted separately.
     */
    private final static String Delete = "delete from  BPM_StateRB  where instanceID=? and workitemID=? and operatorID=? and operationNodeID=? and transactionID=? "; 

    private final static String Insert = "insert into  BPM_StateRB  (instanceID,OID,inlineNodeID,nodeID,operatorID,workitemID,operationNodeID,transactionID,assistTransactionID) values(?,?,?,?,?,?,?,?,?)"; 
    
    private final static String DeleteAll = "delete from BPM_StateRB  where instanceID=?";

    public TStateRB(Long instanceID, OIDRef OID) {
        super(instanceID, OID);
    }

    public String getDeleteSql() {
        return Delete;
    }

    public String getInsertSql() {
        return Insert;
    }

    @Override
    protected String getDeleteAllSql() {
        return DeleteAll;
    }

    @Override
    public String getDataSourceSql() {
        return Source;
    }

    @Override
    public RState createNormalEmptyRow() {
        return new RState(instanceID);
    }

    @Override
    public QueryArguments getDeletePSArgs(IDBManager dbManager, RState row) throws Throwable {
        // Order is the instance condition, then workitemID, operatorID, operationNodeID and
        // transactionID, matching Delete.
        PSArgs args = new PSArgs();
        SqlHelper.dealInstanceID2ConditionArge(dbManager, instanceID, OID, args);

        args.addLongArg(row.getWorkitemID());
        args.addLongArg(row.getOperatorID());
        args.addIntArg(row.getOperationNodeID());
        args.addIntArg(row.getTransactionID());
        return args;
    }

    @Override
    public QueryArguments getInsertPSArgs(RState row) throws Throwable {
        PSArgs  args = new PSArgs();
        
        // The same nine values in the same order as TState's insert.
        args.addLongArg(instanceID);
        args.addLongArg(OID.get());
        args.addIntArg(row.getInlineNodeID());
        args.addIntArg(row.getNodeID());
        args.addLongArg(row.getOperatorID());
        args.addLongArg(row.getWorkitemID());
        args.addIntArg(row.getOperationNodeID());
        args.addIntArg(row.getTransactionID());
        args.addIntArg(row.getAssistTransactionID());
        return args;
    }
}
