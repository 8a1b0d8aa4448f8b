/*
 * Maps the BPM_StepInfo rows of one process instance to RStepInfo objects. The base table loads
 * them with the select keyed on instanceID, and the getters here give it SQL text and argument
 * lists for inserting rows, deleting single rows and clearing the instance. removeAll and
 * deleteStepInfoByTargetNodeID only flag rows through setDeleted and issue no SQL themselves.
 * split hands out a VTStepInfo view tied to this table.
 */
package com.vellelia.yes.bpm.engine.data.table;

import com.vellelia.yes.bpm.engine.data.OIDRef;
import com.vellelia.yes.bpm.engine.data.row.RStepInfo;
import com.vellelia.yes.bpm.engine.data.virtual.table.VTStepInfo;
import com.vellelia.yes.bpm.workitem.data.SqlHelper;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yigo.mid.connection.IDBManager;

public class TStepInfo extends BPMTable<RStepInfo> implements SplitTable<VTStepInfo> {

    private static final String Source = "select * from  BPM_StepInfo where instanceID=?";
    private static final String Delete = "delete from  BPM_StepInfo  where instanceID=? and stepID=?";
    /**
     * The placeholder order must match getInsertPSArgs: instanceID, then OID, then the six integer
     * row fields in the listed column order.
     */
    private static final String Insert =
            "insert into  BPM_StepInfo  (instanceID,OID,inlineNodeID,stepID,sourceNodeID,targetNodeID,transactionID,assistTransactionID)"
                    + " values(?,?,?,?,?,?,?,?)";
    private static final String DeleteAll = "delete from BPM_StepInfo  where instanceID=?";

    public TStepInfo(Long _instanceID, OIDRef _OID) {
        super(_instanceID, _OID);
    }

    @Override
    public String getDataSourceSql() {
        return Source;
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

    @Override
    public QueryArguments getDeletePSArgs(IDBManager dbManager, RStepInfo row) throws Throwable {
        PSArgs args = new PSArgs();
        // Called before stepID is added, so whatever arguments it appends fill the leading
        // instanceID=? condition ahead of stepID=?.
        SqlHelper.dealInstanceID2ConditionArge(dbManager, this.instanceID, this.OID, args);
        args.addIntArg(row.getStepID());
        return args;
    }

    @Override
    public QueryArguments getUpdatePSArgs(IDBManager dbManager, RStepInfo row) throws Throwable {
        return null;
    }

    @Override
    public QueryArguments getInsertPSArgs(RStepInfo row) throws Throwable {
        PSArgs args = new PSArgs();
        args.addLongArg(this.instanceID);
        // OID is read from the shared OIDRef when the arguments are built, not when the table was
        // constructed.
        args.addLongArg(this.OID.get());
        args.addIntArg(row.getInlineNodeID());
        args.addIntArg(row.getStepID());
        args.addIntArg(row.getSourceNodeID());
        args.addIntArg(row.getTargetNodeID());
        args.addIntArg(row.getTransactionID());
        args.addIntArg(row.getAssistTransactionID());
        return args;
    }

    @Override
    public RStepInfo createEmptyRow() {
        return new RStepInfo(this.instanceID);
    }

    @Override
    public VTStepInfo split(int _instanceID) {
        // The view receives both this table's instanceID and the requested one, so it holds the
        // owning instance as well as the split target.
        return new VTStepInfo(this, this.instanceID, _instanceID);
    }

    public void removeAll() {
        // Only visible rows are flagged deleted; nothing is removed from the table here.
        for (RStepInfo stepInfo : visableRows()) {
            stepInfo.setDeleted();
        }
    }

    /**
     * Flags only visible rows whose targetNodeID equals nodeID. For example, targets 4, 7 and 4
     * with nodeID 4 flag the first and third rows.
     */
    public void deleteStepInfoByTargetNodeID(int nodeID) {
        for (RStepInfo stepInfo : visableRows()) {
            if (stepInfo.getTargetNodeID() == nodeID) {
                stepInfo.setDeleted();
            }
        }
    }
}
