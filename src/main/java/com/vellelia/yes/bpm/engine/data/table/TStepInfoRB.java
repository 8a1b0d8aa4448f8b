/*
 * Rollback counterpart of TStepInfo, stored in BPM_StepInfoRB and paired with TStepInfo through
 * RollBackTable's type parameters. It uses the same columns and insert argument order as the live
 * table, so one RStepInfo can be written to either table. The delete key adds transactionID, so
 * saved copies of one step under different transactions are removed one at a time.
 * createNormalEmptyRow supplies blank rows bound to this instance for the base class.
 */
package com.vellelia.yes.bpm.engine.data.table;

import com.vellelia.yes.bpm.engine.data.OIDRef;
import com.vellelia.yes.bpm.engine.data.rollback.RollBackTable;
import com.vellelia.yes.bpm.engine.data.row.RStepInfo;
import com.vellelia.yes.bpm.workitem.data.SqlHelper;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yigo.mid.connection.IDBManager;

public class TStepInfoRB extends RollBackTable<RStepInfo, TStepInfo> {

    private static final String Source = "select * from  BPM_StepInfoRB where instanceID=?";
    /**
     * Three placeholders, which getDeletePSArgs fills in order: the instance condition, then
     * stepID, then transactionID.
     */
    private static final String Delete = "delete from  BPM_StepInfoRB"
            + "  where instanceID=? and stepID=? and transactionID=? ";
    private static final String Insert = "insert into  BPM_StepInfoRB"
            + "  (instanceID,OID,inlineNodeID,stepID,sourceNodeID,targetNodeID,transactionID,assistTransactionID)"
            + " values(?,?,?,?,?,?,?,?)";
    private static final String DeleteAll = "delete from BPM_StepInfoRB  where instanceID=?";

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

    public TStepInfoRB(Long _instanceID, OIDRef _OID) {
        super(_instanceID, _OID);
    }

    @Override
    protected String getDeleteAllSql() {
        return DeleteAll;
    }

    @Override
    public RStepInfo createNormalEmptyRow() {
        return new RStepInfo(this.instanceID);
    }

    @Override
    public QueryArguments getDeletePSArgs(IDBManager dbManager, RStepInfo row) throws Throwable {
        PSArgs args = new PSArgs();
        SqlHelper.dealInstanceID2ConditionArge(dbManager, this.instanceID, this.OID, args);
        args.addIntArg(row.getStepID());
        // Without transactionID, deleting one saved step would also match its copies recorded
        // under other transactions.
        args.addIntArg(row.getTransactionID());
        return args;
    }

    @Override
    public QueryArguments getInsertPSArgs(RStepInfo row) throws Throwable {
        PSArgs args = new PSArgs();
        // The order follows the insert column list: instanceID and OID first, then six integer
        // fields ending with assistTransactionID.
        args.addLongArg(this.instanceID);
        args.addLongArg(this.OID.get());
        args.addIntArg(row.getInlineNodeID());
        args.addIntArg(row.getStepID());
        args.addIntArg(row.getSourceNodeID());
        args.addIntArg(row.getTargetNodeID());
        args.addIntArg(row.getTransactionID());
        args.addIntArg(row.getAssistTransactionID());
        return args;
    }

}
