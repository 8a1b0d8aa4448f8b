/*
 * Maps the BPM_Node table for one process instance. It supplies the select, insert, update and
 * delete statements and builds their parameter lists from RNode rows, while the loading and saving
 * logic comes from BPMTable. Every statement is scoped by instanceID. split hands out a
 * per-transaction VTNode view over this table, and TNodeRB writes the same fifteen columns for
 * rollback copies.
 */
package com.vellelia.yes.bpm.engine.data.table;

import com.vellelia.yes.bpm.engine.data.OIDRef;
import com.vellelia.yes.bpm.engine.data.row.RNode;
import com.vellelia.yes.bpm.engine.data.virtual.table.VTNode;
import com.vellelia.yes.bpm.workitem.data.SqlHelper;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yigo.mid.connection.IDBManager;

public class TNode extends BPMTable<RNode> implements SplitTable<VTNode> {
    /**
     * Selects all node rows of one instance, with instanceID as the only filter.
     */
    private final static String Source = "select * from  BPM_Node where instanceID=?";

    /**
     * A row is matched by instanceID, inlineNodeID and nodeID. nodeType, inlineVersion and
     * transactionID are not in the set list, so they keep the values written at insert.
     */
    private final static String Update = "update  BPM_Node  set subInstanceID =?,result=?,workitemID=?,BPMState=?,assistTransactionID=?,countSeed=?,inputDatas=?,MessageCount=? where instanceID=? and inlineNodeID=? and nodeID=?";

    private final static String Insert = "insert into  BPM_Node  (instanceID,OID,inlineNodeID,nodeID,nodeType,result,inlineVersion,workitemID,BPMState,countseed,transactionID,assistTransactionID,subInstanceID,inputDatas,MessageCount) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    private final static String Delete = "delete from BPM_Node where instanceID=? and inlineNodeID=? and nodeID=?";

    private final static String DeleteAll = "delete from BPM_Node  where instanceID=?";

    public TNode(Long instanceID, OIDRef OID) {
        super(instanceID, OID);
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
    public String getDeleteSql() {
        return Delete;
    }

    @Override
    protected String getDeleteAllSql() {
        return DeleteAll;
    }

    @Override
    public QueryArguments getDeletePSArgs(IDBManager dbManager, RNode row) throws Throwable {
        return null;
    }

    @Override
    public QueryArguments getUpdatePSArgs(IDBManager dbManager, RNode row) throws Throwable {
        // Arguments are positional, so their order must follow Update exactly: first the eight set
        // columns, then the where keys.
        PSArgs args = new PSArgs();

        args.addLongArg(row.getSubInstanceID());
        args.addIntArg(row.getResult());
        args.addLongArg(row.getWorkitemID());
        args.addIntArg(row.getBPMState());
        args.addIntArg(row.getAssistTransactionID());
        args.addIntArg(row.getCountSeed());
        // An empty input buffer is stored as SQL null rather than as an empty string. For example,
        // length 0 gives null; otherwise its text is written.
        args.addStringArg(row.getInputDatas().length() == 0 ? null : row.getInputDatas().toString());
        args.addIntArg(row.getMessageCount());

        // Fills the instanceID condition, which sits after MessageCount and before the two node
        // keys, as in the where clause.
        SqlHelper.dealInstanceID2ConditionArge(dbManager, instanceID, OID, args);
        args.addIntArg(row.getInlineNodeID());
        args.addIntArg(row.getNodeID());

        return args;
    }

    @Override
    public QueryArguments getInsertPSArgs(RNode row) throws Throwable {

        PSArgs args = new PSArgs();

        // Values line up with the fifteen columns of Insert in order. instanceID and OID come from
        // this table, not from the row.
        args.addLongArg(instanceID);
        // OID is read from the shared reference at this point, so the value current when the
        // arguments are built is the one written.
        args.addLongArg(OID.get());
        args.addIntArg(row.getInlineNodeID());
        args.addIntArg(row.getNodeID());
        args.addIntArg(row.getNodeType());
        args.addIntArg(row.getResult());
        args.addIntArg(row.getInlineVersion());
        args.addLongArg(row.getWorkitemID());
        args.addIntArg(row.getBPMState());
        args.addIntArg(row.getCountSeed());
        args.addIntArg(row.getTransactionID());
        args.addIntArg(row.getAssistTransactionID());
        args.addLongArg(row.getSubInstanceID());
        args.addStringArg(row.getInputDatas().length() == 0 ? null : row.getInputDatas().toString());
        args.addIntArg(row.getMessageCount());

        return args;
    }

    @Override
    public RNode createEmptyRow() {
        return new RNode(instanceID);
    }

    @Override
    public VTNode split(int transactionID) {
        return new VTNode(this, instanceID, transactionID);
    }

    /**
     * Clears the result of each row held in rowList. This only changes rows in memory; nothing is
     * written to the database here.
     */
    public void resetData4Restart() {
        for(RNode aNode : rowList){
            aNode.setResult(null);
        }
    }
}
