/*
 * Tracks the tokens of one process instance in BPM_Token, where each token is identified by
 * tokenID and placed on a nodeID. The engine-facing methods work in memory. createNewToken adds a
 * row, setTokenNodeID moves one, deleteToken and the bulk deletes flag rows, and
 * getNodeTockenCount counts the visible tokens on a node. A single-token lookup builds a RowKey of
 * instanceID then tokenID, which must match the key order that the base table uses for its rows.
 * The SQL getters and argument builders give the base table insert, update and delete statements
 * keyed by instanceID and tokenID.
 */
package com.vellelia.yes.bpm.engine.data.table;

import com.vellelia.yes.bpm.engine.data.OIDRef;
import com.vellelia.yes.bpm.engine.data.row.RToken;
import com.vellelia.yes.bpm.engine.data.virtual.table.VTToken;
import com.vellelia.yes.bpm.workitem.data.SqlHelper;
import com.vellelia.yes.mid.cache.RowKey;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yigo.mid.connection.IDBManager;

public class TToken extends BPMTable<RToken> implements SplitTable<VTToken> {

    private static final String Source = "select * from  BPM_Token where instanceID=?";
    private static final String Delete = "delete  from  BPM_Token where instanceID=? " + "  and tokenID=?";
    /**
     * An update changes only nodeID, inlineNodeID and assistTransactionID. tokenID and
     * transactionID stay as they were inserted.
     */
    private static final String Update = "update  BPM_Token  set nodeID=? ,inlineNodeID=?,assistTransactionID=?" + " where instanceID=? "
            + " and tokenID=?";
    private static final String Insert = "insert into  BPM_Token  (instanceID,OID,tokenID,nodeID,inlineNodeID,transactionID,assistTransactionID)"
            + " values(?,?,?,?,?,?,?)";
    private static final String DeleteAll = "delete from BPM_Token  where instanceID=?";

    public TToken(Long _instanceID, OIDRef _OID) {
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
    public QueryArguments getDeletePSArgs(IDBManager dbManager, RToken row) throws Throwable {
        PSArgs args = new PSArgs();
        // Appended before tokenID so its arguments match the instanceID=? condition that precedes
        // tokenID=?.
        SqlHelper.dealInstanceID2ConditionArge(dbManager, this.instanceID, this.OID, args);
        args.addIntArg(row.getTokenID());
        return args;
    }

    @Override
    public QueryArguments getUpdatePSArgs(IDBManager dbManager, RToken row) throws Throwable {
        PSArgs args = new PSArgs();
        args.addIntArg(row.getNodeID());
        args.addIntArg(row.getInlineNodeID());
        args.addIntArg(row.getAssistTransactionID());
        // Comes after the three SET values, so the instance condition lines up with the WHERE
        // clause.
        SqlHelper.dealInstanceID2ConditionArge(dbManager, this.instanceID, this.OID, args);
        args.addIntArg(row.getTokenID());
        return args;
    }

    @Override
    public QueryArguments getInsertPSArgs(RToken row) throws Throwable {
        PSArgs args = new PSArgs();
        args.addLongArg(this.instanceID);
        args.addLongArg(this.OID.get());
        args.addIntArg(row.getTokenID());
        args.addIntArg(row.getNodeID());
        args.addIntArg(row.getInlineNodeID());
        args.addIntArg(row.getTransactionID());
        args.addIntArg(row.getAssistTransactionID());
        return args;
    }

    public void removeAll() {
        for (RToken token : visableRows()) {
            token.setDeleted();
        }
    }

    public void deleteTokenByNodeID(int nodeID) {
        // Flags every visible token sitting on nodeID, whatever its tokenID.
        for (RToken token : visableRows()) {
            if (token.getNodeID() == nodeID) {
                token.setDeleted();
            }
        }
    }

    /**
     * Counts the visible tokens on nodeID. For example, tokens on nodes 5, 5 and 7 give 2 for node
     * 5 and 0 for node 9.
     */
    public int getNodeTockenCount(int nodeID) {
        int result = 0;
        for (RToken token : visableRows()) {
            if (token.getNodeID() == nodeID) {
                result++;
            }
        }
        return result;
    }

    public void deleteToken(int tokenID) {
        // Key parts are put in the order instanceID, tokenID. The same order is used in
        // setTokenNodeID, so both methods find the same row.
        RowKey key = new RowKey();
        key.put(this.instanceID);
        key.put(tokenID);
        RToken tokenRow = getRow(key);
        // An unknown tokenID is ignored rather than raising an error.
        if (tokenRow != null) {
            tokenRow.setDeleted();
        }
    }

    public void createNewToken(int tokenID, int targetNodeID) {
        // Only tokenID and nodeID are set here; every other field keeps whatever the RToken
        // constructor gives it.
        RToken newToken = new RToken(this.instanceID);
        newToken.setTokenID(tokenID);
        newToken.setNodeID(targetNodeID);
        this.addRow(newToken);
    }

    public void setTokenNodeID(int tokenID, int targetNodeID) {
        RowKey key = new RowKey();
        key.put(this.instanceID);
        key.put(tokenID);
        RToken tokenRow = getRow(key);
        tokenRow.setNodeID(targetNodeID);
    }

    @Override
    public RToken createEmptyRow() {
        return new RToken(this.instanceID);
    }

    @Override
    public VTToken split(int _instanceID) {
        // The view receives both this table's instanceID and the requested one.
        return new VTToken(this, this.instanceID, _instanceID);
    }
}
