/*
 * Maps BPM_State for one process instance; each row links an operator, a workitem and an operation
 * node. Rows are inserted or deleted, and no update statement is declared here. The statements and
 * arguments feed the save logic inherited from BPMTable, and split yields a per-transaction
 * VTState view.
 */
package com.vellelia.yes.bpm.engine.data.table;

import com.vellelia.yes.bpm.engine.data.OIDRef;
import com.vellelia.yes.bpm.engine.data.row.RState;
import com.vellelia.yes.bpm.engine.data.virtual.table.VTState;
import com.vellelia.yes.bpm.workitem.data.SqlHelper;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yigo.mid.connection.IDBManager;

public class TState extends BPMTable<RState> implements SplitTable<VTState> {
    
    private final static String Source = "select * from  BPM_State where instanceID=?";

    /**
     * A state row is identified by workitemID, operatorID and operationNodeID within the instance.
     * nodeID and inlineNodeID are not part of the key.
     */
    private final static String Delete = "delete from  BPM_State  where instanceID=? and workitemID=? and operatorID=? and operationNodeID=?";
    
    private final static String Insert = "insert into  BPM_State  (instanceID,OID,inlineNodeID,nodeID,operatorID,workitemID,operationNodeID,transactionID,assistTransactionID) values(?,?,?,?,?,?,?,?,?)";

    private final static String DeleteAll = "delete from BPM_State  where instanceID=?";

    public TState(Long instanceID, OIDRef OID) {
        super(instanceID, OID);
    }

    public String getDeleteSql() {
        return Delete;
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
    protected String getDeleteAllSql() {
        return DeleteAll;
    }

    @Override
    public QueryArguments getDeletePSArgs(IDBManager dbManager, RState row) throws Throwable {
        PSArgs args = new PSArgs();

        // The instance condition comes first, then the three keys in the order Delete lists them.
        SqlHelper.dealInstanceID2ConditionArge(dbManager, instanceID, OID, args);

        args.addLongArg(row.getWorkitemID());
        args.addLongArg(row.getOperatorID());
        args.addIntArg(row.getOperationNodeID());
        return args;
    }

    @Override
    public QueryArguments getUpdatePSArgs(IDBManager dbManager, RState row) throws Throwable {
        return null;
    }

    @Override
    public QueryArguments getInsertPSArgs(RState row) throws Throwable {
       PSArgs  args = new PSArgs();
        
        // Nine values in the column order of Insert. operatorID and workitemID are bound as longs;
        // the node ids and transaction ids are bound as ints.
        args.addLongArg(instanceID);
        args.addLongArg(OID.get());
        args.addIntArg(row.getInlineNodeID());
        args.addIntArg(row.getNodeID());
        args.addLongArg(row.getOperatorID());
        args.addLongArg(row.getWorkitemID());
        args.addIntArg(row.getOperationNodeID());
        args.addIntArg(row.getTransactionID());
        args.addIntArg(row.getAssistTransactionID());
        return args;
    }

    @Override
    public RState createEmptyRow() {
        // New rows are bound to this table's instanceID.
        return new RState(instanceID);
    }

    @Override
    public VTState split(int transactionID) {
        return new VTState(this, instanceID, transactionID);
    }
    
}
