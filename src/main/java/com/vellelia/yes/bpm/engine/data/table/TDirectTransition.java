/*
 * Supplies SQL and placeholder-ordered arguments for the BPM_DirectTransition rows of one process
 * instance, where each row holds a tgtNodeID for an inline node and node pair. Rows are selected
 * by instanceID, inserts write all seven columns, and deletes match instanceID, inlineNodeID and
 * nodeID. DeleteAll clears the whole instance, and TDirectTransitionRB stores the same columns
 * using this class's row type.
 */
package com.vellelia.yes.bpm.engine.data.table;

import com.vellelia.yes.bpm.engine.data.OIDRef;
import com.vellelia.yes.bpm.engine.data.row.RDirectTransition;
import com.vellelia.yes.bpm.engine.data.virtual.table.VTDirectTransition;
import com.vellelia.yes.bpm.workitem.data.SqlHelper;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yigo.mid.connection.IDBManager;

public class TDirectTransition extends BPMTable<RDirectTransition> implements SplitTable<VTDirectTransition> {
	private static final String Source = "select * from  BPM_DirectTransition where instanceID=?";
	
	private static final String Insert = "insert into BPM_DirectTransition (instanceID,OID,inlineNodeID,nodeID,tgtNodeID,transactionID,assistTransactionID) values(?,?,?,?,?,?,?)";

	private static final String Delete = "delete from BPM_DirectTransition  where instanceID=? and inlineNodeID=? and nodeID=?";
	
	private static final String DeleteAll = "delete from BPM_DirectTransition  where instanceID=?";
	
	public TDirectTransition (Long instanceID, OIDRef oidRef){
		super(instanceID, oidRef);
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
	public VTDirectTransition split(int instanceId) {
		return new VTDirectTransition(this, this.instanceID, instanceId);
	}
	
	@Override
	public RDirectTransition createEmptyRow(){
		return new RDirectTransition(this.instanceID);
	}
	
	@Override
	public QueryArguments getDeletePSArgs(IDBManager dbManager, RDirectTransition row) throws Throwable {
		PSArgs args = new PSArgs();
		SqlHelper.dealInstanceID2ConditionArge(dbManager, instanceID, OID, args);	
		args.addIntArg(row.getInlineNodeID());
		args.addIntArg(row.getNodeID());
		return args;
	}

	@Override
	public QueryArguments getUpdatePSArgs(IDBManager dbManager, RDirectTransition row) throws Throwable {
		return null;
	}

	@Override
	public QueryArguments getInsertPSArgs(RDirectTransition row) throws Throwable {
		// Values follow Insert's column list. instanceID is taken from this table rather than the
		// row, and OID is read from the OIDRef when the arguments are built.
		PSArgs args = new PSArgs();
		args.addLongArg(this.instanceID);
		args.addLongArg(OID.get());
		args.addIntArg(row.getInlineNodeID());
		args.addIntArg(row.getNodeID());
		args.addIntArg(row.getTgtNodeID());
		args.addIntArg(row.getTransactionID());
		args.addIntArg(row.getAssistTransactionID());
		return args;
	}

}
