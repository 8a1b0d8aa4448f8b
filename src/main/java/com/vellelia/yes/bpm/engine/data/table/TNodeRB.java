/*
 * Maps BPM_NodeRB, which stores rollback copies of node rows with the same fifteen columns as
 * BPM_Node. It provides select, insert and delete statements to the logic inherited from
 * RollBackTable; this class declares no update statement. Rows are plain RNode objects tied to
 * this instance, so the argument layout matches TNode column for column.
 */
package com.vellelia.yes.bpm.engine.data.table;

import com.vellelia.yes.bpm.engine.data.OIDRef;
import com.vellelia.yes.bpm.engine.data.rollback.RollBackTable;
import com.vellelia.yes.bpm.engine.data.row.RNode;
import com.vellelia.yes.bpm.workitem.data.SqlHelper;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yigo.mid.connection.IDBManager;

public class TNodeRB extends RollBackTable<RNode,TNode> {

    private final static String Source = "select * from  BPM_NodeRB where instanceID=?";

    /**
     * transactionID is added to the live table's three-part key, so a delete removes one node's
     * copy for one transaction.
     */
    private final static String Delete = "delete  from BPM_NodeRB  where instanceID=? and inlineNodeID=? and nodeID=?  and transactionID=?";
    
    private final static String Insert = "insert into  BPM_NodeRB  (instanceID,OID,inlineNodeID,nodeID,nodeType,result,inlineVersion,workitemID,BPMState,countseed,transactionID,assistTransactionID,subInstanceID,inputDatas,MessageCount) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    
    private final static String DeleteAll = "delete from BPM_NodeRB  where instanceID=?";
    
    public TNodeRB(Long instanceID, OIDRef OID) {
        super(instanceID, OID);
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
    public RNode createNormalEmptyRow() {
        return new RNode(instanceID);
    }

    @Override
    public QueryArguments getDeletePSArgs(IDBManager dbManager, RNode row) throws Throwable {
        // Bound in the order of Delete: the instance condition, then inlineNodeID, nodeID and
        // transactionID.
        PSArgs args = new PSArgs();
        
        SqlHelper.dealInstanceID2ConditionArge(dbManager, instanceID, OID, args);

        args.addIntArg(row.getInlineNodeID());
        args.addIntArg(row.getNodeID());
        args.addIntArg(row.getTransactionID());
        return args;
    }

    @Override
    public QueryArguments getInsertPSArgs(RNode row) throws Throwable {
        
        PSArgs args = new PSArgs();

        // The same fifteen values in the same order as TNode's insert, starting with the table's
        // own instanceID and OID.
        args.addLongArg(instanceID);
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
        // Empty input data is written as null, the same as in the live table.
        args.addStringArg(row.getInputDatas().length() == 0 ? null : row.getInputDatas().toString());
        args.addIntArg(row.getMessageCount());
        return args;
    }
}
