/*
 * Rollback table for timer events. It writes the same columns as TTimerEvent into BPM_TimerEventRB
 * and is paired with it through RollBackTable. No update statement is defined, so rows are only
 * inserted and deleted. The delete key is the live key plus transactionID, so copies of one timer
 * saved in different transactions can be removed separately. createNormalEmptyRow gives the base
 * class blank RTimerEvent rows bound to this instance.
 */
package com.vellelia.yes.bpm.engine.data.table;

import com.vellelia.yes.bpm.engine.data.OIDRef;
import com.vellelia.yes.bpm.engine.data.rollback.RollBackTable;
import com.vellelia.yes.bpm.engine.data.row.RTimerEvent;
import com.vellelia.yes.bpm.workitem.data.SqlHelper;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yigo.mid.connection.IDBManager;

public class TTimerEventRB extends RollBackTable<RTimerEvent, TTimerEvent> {

    private static final String Source = "select * from  BPM_TimerEventRB where instanceID=?";
    /**
     * Four placeholders, which getDeletePSArgs fills in order: the instance condition,
     * inlineNodeID, nodeID, then transactionID.
     */
    private static final String Delete = "delete  from  BPM_TimerEventRB"
            + " where instanceID=? and inlineNodeID=? and nodeID=? and transactionID=?";
    private static final String Insert = "insert into  BPM_TimerEventRB  (instanceID,OID,inlineNodeID,nodeID,eventTime,transactionID,assistTransactionID)"
            + " values(?,?,?,?,?,?,?)";
    private static final String DeleteAll = "delete from BPM_TimerEventRB  where instanceID=?";

    public TTimerEventRB(Long _instanceID, OIDRef _OID) {
        super(_instanceID, _OID);
    }

    @Override
    public String getDeleteSql() {
        return Delete;
    }

    @Override
    public String getInsertSql() {
        return Insert;
    }

    @Override
    public String getDataSourceSql() {
        return Source;
    }

    @Override
    protected String getDeleteAllSql() {
        return DeleteAll;
    }

    @Override
    public RTimerEvent createNormalEmptyRow() {
        return new RTimerEvent(this.instanceID);
    }

    @Override
    public QueryArguments getDeletePSArgs(IDBManager dbManager, RTimerEvent row) throws Throwable {
        PSArgs args = new PSArgs();
        SqlHelper.dealInstanceID2ConditionArge(dbManager, this.instanceID, this.OID, args);
        args.addIntArg(row.getInlineNodeID());
        args.addIntArg(row.getNodeID());
        // transactionID narrows the delete to the copy saved by that transaction, leaving other
        // copies of the same node's timer untouched.
        args.addIntArg(row.getTransactionID());
        return args;
    }

    @Override
    public QueryArguments getInsertPSArgs(RTimerEvent row) throws Throwable {
        PSArgs args = new PSArgs();
        args.addLongArg(this.instanceID);
        args.addLongArg(this.OID.get());
        args.addIntArg(row.getInlineNodeID());
        args.addIntArg(row.getNodeID());
        // The argument order mirrors TTimerEvent.getInsertPSArgs, so both tables accept the same
        // row in the same column positions.
        args.addTimestampArg(row.getEventTime());
        args.addIntArg(row.getTransactionID());
        args.addIntArg(row.getAssistTransactionID());
        return args;
    }

}
