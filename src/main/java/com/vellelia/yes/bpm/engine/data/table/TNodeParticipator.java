/*
 * Maps BPM_NodeParticipator, recording per process instance which operator took part in which node
 * and the next operator set for it. It supplies the four statements and binds their arguments from
 * RNodeParticipator rows for the save logic inherited from BPMTable. split gives a per-transaction
 * VTNodeParticipator view, and TNodeParticipatorRB keeps the same column list for rollback copies.
 */
package com.vellelia.yes.bpm.engine.data.table;

import com.vellelia.yes.bpm.engine.data.OIDRef;
import com.vellelia.yes.bpm.engine.data.row.RNodeParticipator;
import com.vellelia.yes.bpm.engine.data.virtual.table.VTNodeParticipator;
import com.vellelia.yes.bpm.workitem.data.SqlHelper;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yigo.mid.connection.IDBManager;

public class TNodeParticipator extends BPMTable<RNodeParticipator> implements SplitTable<VTNodeParticipator> {
    private final static String Query = "select * from BPM_NodeParticipator where instanceID=?";

    /**
     * Only nextOperatorID changes. A row is located by instanceID, nodeID and operatorID; unlike
     * the node table's key, inlineNodeID is not included.
     */
    private final static String Update = "update BPM_NodeParticipator set nextOperatorID=? where instanceID=? and nodeID=? and operatorID=?";

    private final static String Insert = "insert into BPM_NodeParticipator (instanceID,OID,inlineNodeID,nodeID,operatorID,nextOperatorID,transactionID,assistTransactionID) values(?,?,?,?,?,?,?,?)";

    /**
     * Uses the same three-part key as Update, so an update and a delete target the same row.
     */
    private final static String Delete = "delete from BPM_NodeParticipator where instanceID=? and nodeID=? and operatorID=?";

    private final static String DeleteAll = "delete from BPM_NodeParticipator  where instanceID=?";

    public TNodeParticipator(Long instanceID, OIDRef OID) {
        super(instanceID, OID);
    }

    @Override
    public VTNodeParticipator split(int transactionID) {
        return new VTNodeParticipator(this, instanceID, transactionID);
    }

    @Override
    public RNodeParticipator createEmptyRow() {
        return new RNodeParticipator(instanceID);
    }

    @Override
    public String getDeleteSql() {
        return Delete;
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
    public String getDataSourceSql() {
        return Query;
    }

    @Override
    protected String getDeleteAllSql() {
        return DeleteAll;
    }

    @Override
    public QueryArguments getDeletePSArgs(IDBManager dbManager, RNodeParticipator row) throws Throwable {
        // Argument order follows Delete: the instance condition first, then nodeID, then
        // operatorID.
        PSArgs args = new PSArgs();
        SqlHelper.dealInstanceID2ConditionArge(dbManager, instanceID, OID, args);
        args.addIntArg(row.getNodeID());
        args.addLongArg(row.getOperatorID());
        return args;
    }

    @Override
    public QueryArguments getUpdatePSArgs(IDBManager dbManager, RNodeParticipator row) throws Throwable {
        // nextOperatorID fills the single set placeholder first, and the three where keys follow
        // in the order Update names them.
        PSArgs args = new PSArgs();
        args.addLongArg(row.getNextOperatorID());
        SqlHelper.dealInstanceID2ConditionArge(dbManager, instanceID, OID, args);
        args.addIntArg(row.getNodeID());
        args.addLongArg(row.getOperatorID());
        return args;

    }

    @Override
    public QueryArguments getInsertPSArgs(RNodeParticipator row) throws Throwable {
        PSArgs args = new PSArgs();
        // Eight values in the column order of Insert. instanceID and OID come from the table
        // rather than the row.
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
