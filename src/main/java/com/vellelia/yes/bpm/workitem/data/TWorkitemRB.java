/*
 * Maps work item rows of the rollback table WF_workitemRB to and from RWorkitem objects for the
 * RollBackTable base. Delete and Select are rewritten by SqlHelper.dealWorkItemWhereSql with the
 * held OIDRef. Their arguments come from SqlHelper.dealWorkItem2ConditionArgs with the same
 * OIDRef, so both must be built while it is in the same state. Insert is used unchanged and takes
 * OID from the OIDRef, not from the row. loadData fills rows one work item at a time and can set
 * an empty OIDRef from the first row read.
 */
package com.vellelia.yes.bpm.workitem.data;

import com.vellelia.yes.bpm.engine.data.OIDRef;
import com.vellelia.yes.bpm.workitem.data.rollback.RollBackTable;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.PsPara;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.TreeSet;

/**
 * 工作项回滚表
 */
public class TWorkitemRB extends RollBackTable<RWorkitem, WorkitemTable>
{

	/**
	 * Base placeholders are workItemID then transactionID; getDeletePSArgs adds the work item
	 * condition first and transactionID last to keep that order.
	 */
	private static final String Delete = "delete  from  WF_workitemRB where workItemID=? and transactionID=?";
	
	/**
	 * Every column is selected, so loadData can read OID by name.
	 */
	private static final String Select = "select * from WF_workitemRB  where workItemID=?";
	
	/**
	 * Column names are spelled as the table defines them, creatTime included; the 22 placeholders
	 * pair one to one with getInsertPSArgs, so a new column needs an argument at the same
	 * position.
	 */
	private static final String Insert = "insert into  WF_workitemRB  (workItemID,OID,workItemName,workItemState,creatTime,finishTime,operatorID,srcOperatorID,transferType,"
			+ "auditResult,userInfo,resultInfo,launchInfo,inlineNodeID,nodeID,nodeType,transactionID"
			+ ",assistTransactionID,logID,parentAuditResult,alreadyReturn,markState) " + "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

	/**
	 * Kept by reference from the constructor, read whenever a statement or argument list is built,
	 * and possibly set by loadData.
	 */
	private OIDRef OID;

	public TWorkitemRB(OIDRef oid)
	{
		OID = oid;
	}

	@Override
	public RWorkitem createNormalEmptyRow() {
		return new RWorkitem();
	}

	/**
	 * Argument order is workItemID, OID when added by SqlHelper, then transactionID, matching the
	 * rewritten Delete.
	 */
	@Override
	public QueryArguments getDeletePSArgs(IDBManager dbManager,RWorkitem obj) throws Throwable {
		
		PSArgs args=new PSArgs();
		
		SqlHelper.dealWorkItem2ConditionArgs(dbManager, obj.getWorkItemID(), OID, args);
		
		args.addIntArg(obj.getTransactionID());
		
		return args;
	}

	/**
	 * Twenty-two values in the same order as the column list in Insert; alreadyReturn is stored as
	 * an integer.
	 */
	@Override
	public QueryArguments getInsertPSArgs(RWorkitem row) throws Throwable {
		PSArgs insertArgs=new PSArgs();
		
		insertArgs.addLongArg(row.getWorkItemID());
		// OID is taken from the shared OIDRef at insert time rather than from the row object.
		insertArgs.addLongArg(OID.get());
		insertArgs.addStringArg(row.getWorkItemName());
		insertArgs.addIntArg(row.getWorkitemState());
		insertArgs.addTimestampArg(row.getCreatTime());
		insertArgs.addTimestampArg(row.getFinishTime());
		insertArgs.addLongArg(row.getOperatorID());
		insertArgs.addLongArg(row.getSrcOperatorID());
		insertArgs.addIntArg(row.getTransferType());
		insertArgs.addIntArg(row.getAuditResult());
		insertArgs.addStringArg(row.getUserInfo());
		insertArgs.addStringArg(row.getResultInfo());
		insertArgs.addStringArg(row.getLaunchInfo());
		insertArgs.addIntArg(row.getInlineNodeID());
		insertArgs.addIntArg(row.getNodeID());
		insertArgs.addIntArg(row.getNodeType());
		insertArgs.addIntArg(row.getTransactionID());
		insertArgs.addIntArg(row.getAssistTransactionID());
		insertArgs.addIntArg(row.getLogID());
		insertArgs.addIntArg(row.getParentAuditResult());
		insertArgs.addIntArg(TypeConvertor.toInteger(row.isAlreadyReturn()));
		insertArgs.addIntArg(row.getMarkState());
		return insertArgs;
	}

	/**
	 * Ascending TreeSet order means that, when the OIDRef starts empty, the lowest ID with rows
	 * sets the OID used for the rest of the loop.
	 */
	public void loadData(IDBManager dbm, TreeSet<Long> WorkitemIdList) throws Throwable
	{
		for(Long workitemID : WorkitemIdList)
		{
			this.loadData(dbm, workitemID);
		}
	}

	/**
	 * The second argument is a work item ID; the rewritten SELECT and its arguments must stay in
	 * step.
	 */
	public void loadData(IDBManager dbManager, Long oid) throws Throwable {
		
		PreparedStatement stmt=null;
		ResultSet rs = null;
		try
		{
			// Built inside the try so the finally block closes whatever was opened if a later step
			// fails. The SQL is fixed here, before the loop, so setting the OID below changes only
			// later loads.
			String sql = SqlHelper.dealWorkItemWhereSql(dbManager, OID, TWorkitemRB.Select);
			
			stmt = dbManager.preparedQueryStatement(sql);
			
			PSArgs args = new PSArgs();
			
			SqlHelper.dealWorkItem2ConditionArgs(dbManager, oid, OID, args);
			
			rs = dbManager.executeQuery(stmt, sql, args);
			
			while (rs.next())
			{
				this.internalAddRow(loadRow(rs));
				// An OIDRef that starts empty takes the OID of the first row, and that OID is then
				// shared with the participator table.
				if(OID.isNull()){
					OID.set(rs.getLong("OID"));
				}
			}

		} finally
		{
			if(rs!=null){
				rs.close();
			}
			if(stmt!=null){
				stmt.close();
			}
		}
	}

	/**
	 * Depends on the OIDRef state at call time; the arguments from getDeletePSArgs must be
	 * produced under that same state.
	 */
	public PsPara createDeletePreparedStatement(IDBManager dbManager)
			throws Throwable {
		
		String sql = SqlHelper.dealWorkItemWhereSql(dbManager, OID, TWorkitemRB.Delete);
		
		return new PsPara(dbManager.preparedUpdateStatement(sql),sql);
	}

	/**
	 * Returns null, so this table supplies no update statement.
	 */
	public PsPara createUpdatePreparedStatement(IDBManager dbManager)
			throws Throwable {
		return null;
	}

	public PsPara createInsertPreparedStatement(IDBManager dbManager)
			throws Throwable {
		
		return new PsPara(dbManager.preparedUpdateStatement(TWorkitemRB.Insert),TWorkitemRB.Insert);
	}

	/**
	 * Returns null, like getLoadPSArgs; rows are read through loadData instead.
	 */
	public PsPara getLoadPreparedStatement(IDBManager dbManager)
			throws Throwable {
		return null;
	}

	public QueryArguments getLoadPSArgs(IDBManager dbManager) {
		return null;
	}
}
