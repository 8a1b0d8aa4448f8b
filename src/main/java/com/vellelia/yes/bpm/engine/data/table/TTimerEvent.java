/*
 * Persists the timer events of one process instance in BPM_TimerEvent, with each row keyed by
 * instanceID, inlineNodeID and nodeID. Unlike the step table, it also supports updates, and these
 * rewrite only eventTime and assistTransactionID. Every other column is written once, at insert.
 * Each SQL getter is paired with an argument builder whose add order follows the statement's
 * placeholders. removeAll flags rows deleted in memory, and split returns a VTTimerEvent view of
 * this table.
 */
package com.vellelia.yes.bpm.engine.data.table;

import com.vellelia.yes.bpm.engine.data.OIDRef;
import com.vellelia.yes.bpm.engine.data.row.RTimerEvent;
import com.vellelia.yes.bpm.engine.data.virtual.table.VTTimerEvent;
import com.vellelia.yes.bpm.workitem.data.SqlHelper;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yigo.mid.connection.IDBManager;

public class TTimerEvent extends BPMTable<RTimerEvent> implements SplitTable<VTTimerEvent> {

    private static final String Source = "select * from  BPM_TimerEvent where instanceID=?";
    private static final String Delete =
            "delete  from  BPM_TimerEvent where instanceID=? and inlineNodeID=? and nodeID=?";
    private static final String Insert =
            "insert into  BPM_TimerEvent  (instanceID,OID,inlineNodeID,nodeID,eventTime,transactionID,assistTransactionID)"
                    + " values(?,?,?,?,?,?,?)";
    /**
     * SET placeholders come before WHERE placeholders, which is why getUpdatePSArgs adds eventTime
     * and assistTransactionID ahead of the key.
     */
    private static final String Update =
            "update  BPM_TimerEvent  set eventTime=?,assistTransactionID=? " + " where instanceID=? and inlineNodeID=? and nodeID=?";
    private static final String DeleteAll = "delete from BPM_TimerEvent  where instanceID=?";

    public TTimerEvent(Long _instanceID, OIDRef _OID) {
        super(_instanceID, _OID);
    }

    @Override
    public String getDataSourceSql() {
        return Source;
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
    protected String getDeleteAllSql() {
        return DeleteAll;
    }

    @Override
    public QueryArguments getDeletePSArgs(IDBManager dbManager, RTimerEvent row) throws Throwable {
        PSArgs args = new PSArgs();
        // Fills the instanceID=? condition first, so inlineNodeID and nodeID line up with the
        // second and third placeholders.
        SqlHelper.dealInstanceID2ConditionArge(dbManager, this.instanceID, this.OID, args);
        args.addIntArg(row.getInlineNodeID());
        args.addIntArg(row.getNodeID());
        return args;
    }

    @Override
    public QueryArguments getUpdatePSArgs(IDBManager dbManager, RTimerEvent row) throws Throwable {
        PSArgs args = new PSArgs();
        args.addTimestampArg(row.getEventTime());
        args.addIntArg(row.getAssistTransactionID());
        // The key arguments follow the two SET values. Moving this call earlier would bind the
        // instance condition to the eventTime slot.
        SqlHelper.dealInstanceID2ConditionArge(dbManager, this.instanceID, this.OID, args);
        args.addIntArg(row.getInlineNodeID());
        args.addIntArg(row.getNodeID());
        return args;
    }

    @Override
    public QueryArguments getInsertPSArgs(RTimerEvent row) throws Throwable {
        PSArgs args = new PSArgs();
        args.addLongArg(this.instanceID);
        args.addLongArg(this.OID.get());
        args.addIntArg(row.getInlineNodeID());
        args.addIntArg(row.getNodeID());
        // eventTime is bound as a timestamp, while the node and transaction fields are bound as
        // integers.
        args.addTimestampArg(row.getEventTime());
        args.addIntArg(row.getTransactionID());
        args.addIntArg(row.getAssistTransactionID());
        return args;
    }

    @Override
    public RTimerEvent createEmptyRow() {
        return new RTimerEvent(this.instanceID);
    }

    public void removeAll() {
        // Walks rowList itself rather than visableRows(), so every stored row is flagged deleted.
        for (RTimerEvent row : rowList) {
            row.setDeleted();
        }
    }

    @Override
    public VTTimerEvent split(int _instanceID) {
        // The view is given both this table's instanceID and the requested one.
        return new VTTimerEvent(this, this.instanceID, _instanceID);
    }
}
