/*
 * Maps BPM_NodeParticipatorRB, which holds rollback copies of participator rows with the same
 * eight columns as TNodeParticipator. As a RollBackTable it declares only select, insert and
 * delete statements, with no update. Its delete key adds transactionID, so a delete targets one
 * transaction's copy of a node and operator pair.
 */
package com.vellelia.yes.bpm.engine.data.table;

import com.vellelia.yes.bpm.engine.data.OIDRef;
import com.vellelia.yes.bpm.engine.data.rollback.RollBackTable;
import com.vellelia.yes.bpm.engine.data.row.RNodeParticipator;
import com.vellelia.yes.bpm.workitem.data.SqlHelper;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yigo.mid.connection.IDBManager;

public class TNodeParticipatorRB extends RollBackTable<RNodeParticipator,TNodeParticipator> {

    private final static String Query = "select * from BPM_NodeParticipatorRB where instanceID=?";

    private final static String Insert = "insert into BPM_NodeParticipatorRB (instanceID,OID,inlineNodeID,nodeID,operatorID,nextOperatorID,transactionID,assistTransactionID) values(?,?,?,?,?,?,?,?)";

    /**
     * Unlike the live table, transactionID is part of the key. Copies from different transactions
     * with the same nodeID and operatorID are therefore deleted separately.
     */
    private final static String Delete = "delete from BPM_NodeParticipatorRB where instanceID=? and nodeID=? and operatorID=? and transactionID=?";

    private final static String DeleteAll = "delete from BPM_NodeParticipatorRB  where instanceID=?";
    
    public TNodeParticipatorRB(Long instanceID, OIDRef OID) {
        super(instanceID, OID);
    }

    @Override
    public String getDataSourceSql() {
        return Query;
    }

    @Override
    public String getInsertSql() {
        return Insert;
    }

    @Override
    public String getDeleteSql() {
        return Delete;
    }

    @Override
    protected String getDeleteAllSql() {
        return DeleteAll;
    }

    /**
     * Builds a plain RNodeParticipator bound to this instance. It is the same row type the live
     * table uses.
     */
    @Override
    public RNodeParticipator createNormalEmptyRow() {
        return new RNodeParticipator(instanceID);
    }


    @Override
    public QueryArguments getDeletePSArgs(IDBManager dbManager, RNodeParticipator row) throws Throwable {
        // The order must match Delete: instance condition, nodeID, operatorID, then transactionID.
        PSArgs args = new PSArgs();
        SqlHelper.dealInstanceID2ConditionArge(dbManager, instanceID, OID, args);
        args.addIntArg(row.getNodeID());
        args.addLongArg(row.getOperatorID());
        args.addIntArg(row.getTransactionID());
        return args;
    }

    @Override
    public QueryArguments getInsertPSArgs(RNodeParticipator row) throws Throwable {
        // Same value order as the live table's insert, so the same row fields fill either table's
        // columns.
        PSArgs args = new PSArgs();
        args.addLongArg(instanceID);
        args.addLongArg(OID.get());
        args.addIntArg(row.getInlineNodeID());
        args.addIntArg(row.getNodeID());
        args.addLongArg(row.getOperatorID());
        args.addLongArg(row.getNextOperatorID());
        args.addIntArg(row.getTransactionID());
        args.addIntArg(row.getAssistTransactionID());
        return args;
    }
}
