/*
 * Rollback copy of the token table, stored in BPM_TokenRB and linked to TToken through
 * RollBackTable's type parameters. Its columns and insert argument order match TToken exactly, so
 * the same RToken fields land in the same positions. There is no update statement; rows are only
 * inserted and deleted. Each delete names tokenID together with transactionID, so copies of one
 * token from different transactions are kept apart. createNormalEmptyRow supplies blank rows tied
 * to this instance.
 */
package com.vellelia.yes.bpm.engine.data.table;

import com.vellelia.yes.bpm.engine.data.OIDRef;
import com.vellelia.yes.bpm.engine.data.rollback.RollBackTable;
import com.vellelia.yes.bpm.engine.data.row.RToken;
import com.vellelia.yes.bpm.workitem.data.SqlHelper;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yigo.mid.connection.IDBManager;

public class TTokenRB extends RollBackTable<RToken, TToken> {

    private static final String Source = "select * from  BPM_TokenRB where instanceID=?";
    /**
     * Three placeholders, filled in order with the instance condition, tokenID and transactionID.
     */
    private static final String Delete =
            "delete  from  BPM_TokenRB where instanceID=?" + "  and tokenID=? and transactionID=?";
    private static final String Insert =
            "insert into  BPM_TokenRB  (instanceID,OID,tokenID,nodeID,inlineNodeID,transactionID,assistTransactionID)" + " values(?,?,?,?,?,?,?)";
    private static final String DeleteAll = "delete from BPM_TokenRB  where instanceID=?";

    public TTokenRB(Long _instanceID, OIDRef _OID) {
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
    public RToken createNormalEmptyRow() {
        return new RToken(this.instanceID);
    }

    @Override
    public QueryArguments getDeletePSArgs(IDBManager dbManager, RToken row) throws Throwable {
        PSArgs args = new PSArgs();
        // Added first to fill the instanceID=? condition before tokenID and transactionID.
        SqlHelper.dealInstanceID2ConditionArge(dbManager, this.instanceID, this.OID, args);
        args.addIntArg(row.getTokenID());
        args.addIntArg(row.getTransactionID());
        return args;
    }

    @Override
    public QueryArguments getInsertPSArgs(RToken row) throws Throwable {
        PSArgs args = new PSArgs();
        // instanceID and OID come first to match the column list, followed by the five integer
        // token fields.
        args.addLongArg(this.instanceID);
        args.addLongArg(this.OID.get());
        args.addIntArg(row.getTokenID());
        args.addIntArg(row.getNodeID());
        args.addIntArg(row.getInlineNodeID());
        args.addIntArg(row.getTransactionID());
        args.addIntArg(row.getAssistTransactionID());
        return args;
    }

}
