/*
 * Caches rows of the WF_workitem table and supplies the SQL text and argument lists that the
 * CacheDBTable base class uses to write them back. Rows enter through loadWorkitem or loadData,
 * which build their query through SqlHelper with the shared OIDRef. readWorkitem turns each result
 * row into an RWorkitem, and addWorkitem keys it and hands it to the base class. The first row
 * read fills the OIDRef if it is still unset, and the insert, update and delete arguments read
 * that same value. Each create...PreparedStatement method pairs with a get...PSArgs method whose
 * argument order must match its placeholders.
 */
package com.vellelia.yes.bpm.workitem.data;

import com.vellelia.yes.bpm.engine.data.OIDRef;
import com.vellelia.yes.mid.cache.CacheDBTable;
import com.vellelia.yes.mid.cache.Row;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.PsPara;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Cache of WF_workitem rows for one OID, loaded one work item at a time.
 */
final class WorkitemTable extends CacheDBTable<RWorkitem> {
	/** 单据的OID */
	private OIDRef OID;

	// 构造函数
	public WorkitemTable(OIDRef id) {
		// The OIDRef is held by reference, so a value set later through readWorkitem is seen by
		// every holder of the same object.
		this.OID = id;
	}

	/**
	 * Returns null and caches nothing when no row matches; only the first row of the result is
	 * used.
	 */
	public final RWorkitem loadWorkitem(IDBManager idbManager, Long workItemID) throws Throwable {
		String sql = "select * from WF_workitem where workItemID=?";
		// The where clause is rewritten before preparing, so the query arguments must come from
		// SqlHelper.dealWorkItem2ConditionArgs with the same OID to fill the rewritten
		// placeholders.
		sql = SqlHelper.dealWorkItemWhereSql(idbManager, OID, sql);
		// Both start as null so the finally block closes only what was actually created; preparing
		// inside the try means a failing query still closes the statement.
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			RWorkitem rworkitem = null;
			ps = idbManager.preparedQueryStatement(sql);
			PSArgs queryPSArgs = new PSArgs();
			SqlHelper.dealWorkItem2ConditionArgs(idbManager, workItemID, OID, queryPSArgs);
			rs = idbManager.executeQuery(ps, sql, queryPSArgs);
			if (rs.next()) {
				rworkitem = this.readWorkitem(rs);
				this.addWorkitem(rworkitem);
			}
			// Still null here when rs.next() returned false on the first call.
			return rworkitem;
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		}
	}

	/**
	 * Despite the parameter name, each ID is looked up as a work item ID.
	 */
	public final void loadData(IDBManager idbManager, TreeSet<Long> processInstances) throws Throwable {
		// TreeSet iterates in ascending order, so rows are read and cached in ascending ID order;
		// an ID with no row only makes loadWorkitem return null and is skipped.
		for (Long processInstanceID : processInstances) {
			this.loadWorkitem(idbManager, processInstanceID);
		}
	}

	private boolean addWorkitem(RWorkitem newRow) {
		// The key is built from the loaded row data before the base class stores the row.
		newRow.createKey();
		return super.internalAddRow(newRow);
	}

	/**
	 * 将查询结果解析成RWorkitem对象。
	 */
	private RWorkitem readWorkitem(ResultSet rs) throws Throwable {
		RWorkitem rWorkitem = new RWorkitem();
		rWorkitem.loadData(rs);
		
		rWorkitem.setNormalAfterLoad();
		// Fixes the shared OIDRef on the first read; the participator table sees the same value.
		if(OID.isNull()){
			OID.set(rs.getLong("OID"));
		}
		
		return rWorkitem;
	}

	/**
	 * Rows reach this cache only through loadWorkitem and loadData, so the base class load does
	 * nothing here.
	 */
	@Override
	public final void load(IDBManager idbManager) throws Throwable {
	}

	/**
	 * The load statement and its arguments are null because load is empty.
	 */
	public final PsPara getLoadPreparedStatement(IDBManager dbManager) throws Throwable {
		return null;
	}

	public final QueryArguments getLoadPSArgs(IDBManager idbManager) {
		return null;
	}

	@Override
	public final RWorkitem loadRow(ResultSet rs) throws Throwable {
		return this.readWorkitem(rs);
	}

	/**
	 * Routing every add, including those from the base class, through addWorkitem ensures the key
	 * is created first; addWorkitem calls super.internalAddRow, so this does not recurse.
	 */
	@Override
	public final boolean internalAddRow(RWorkitem newRow) {
		return this.addWorkitem(newRow);
	}

	public final PsPara createDeletePreparedStatement(IDBManager dbManager) throws Throwable {
		// Only workItemID is matched, so one statement removes every row of that work item.
		String delSql = "delete  from  WF_workitem where workItemID=?";
		delSql = SqlHelper.dealWorkItemWhereSql(dbManager, OID, delSql);
		return new PsPara(dbManager.preparedUpdateStatement(delSql), delSql);
	}

	public final PsPara createUpdatePreparedStatement(IDBManager dbManager) throws Throwable {
		// The fourteen set values must stay in step with getUpdatePSArgs, and the workItemID
		// condition arguments come last.
		String updSql = "update  WF_workitem  set workItemState=?,finishTime=?,operatorID=?,srcOperatorID=?,transferType=?,auditResult=?,userInfo=?,resultInfo=?,launchInfo=?,assistTransactionID=?,logID=?,parentAuditResult=?,alreadyReturn=?,markState=? where workItemID=?";
		updSql = SqlHelper.dealWorkItemWhereSql(dbManager, OID, updSql);
		return new PsPara(dbManager.preparedUpdateStatement(updSql), updSql);
	}

	public final PsPara createInsertPreparedStatement(IDBManager dbManager) throws Throwable {
		// 24 columns; getInsertPSArgs adds exactly 24 arguments in this order.
		String insertSql = "insert into  WF_workitem  (workItemID,OID,workItemName,workItemState,creatTime,finishTime,operatorID,srcOperatorID,transferType,auditResult,userInfo,resultInfo,launchInfo,inlineNodeID,nodeID,nodeType,transitTo,backsiteWorkitemID,transactionID,assistTransactionID,logID,parentAuditResult,alreadyReturn,markState) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		return new PsPara(dbManager.preparedUpdateStatement(insertSql), insertSql);
	}

	/**
	 * Returns the internal list itself, so callers change the cached rows directly.
	 */
	public final ArrayList<RWorkitem> getWorkitemList() {
		return this.rowList;
	}

	/**
	 * Arguments follow the 24 insert columns exactly; the second one is the shared OID, not a
	 * value from the row.
	 */
	public final QueryArguments getInsertPSArgs(RWorkitem newRow) throws Throwable {
		RWorkitem workitem = newRow;
		PSArgs insertPSArgs = new PSArgs();
		insertPSArgs.addLongArg(workitem.getWorkItemID());
		insertPSArgs.addLongArg(OID.get());
		insertPSArgs.addStringArg(workitem.getWorkItemName());
		insertPSArgs.addIntArg(workitem.getWorkitemState());
		insertPSArgs.addTimestampArg(workitem.getCreatTime());
		insertPSArgs.addTimestampArg(workitem.getFinishTime());
		insertPSArgs.addLongArg(workitem.getOperatorID());
		insertPSArgs.addLongArg(workitem.getSrcOperatorID());
		insertPSArgs.addIntArg(workitem.getTransferType());
		insertPSArgs.addIntArg(workitem.getAuditResult());
		insertPSArgs.addStringArg(workitem.getUserInfo());
		insertPSArgs.addStringArg(workitem.getResultInfo());
		insertPSArgs.addStringArg(workitem.getLaunchInfo());
		insertPSArgs.addIntArg(workitem.getInlineNodeID());
		insertPSArgs.addIntArg(workitem.getNodeID());
		insertPSArgs.addIntArg(workitem.getNodeType());
		insertPSArgs.addIntArg(workitem.getTransitTo());
		// Fills the backsiteWorkitemID column.
		insertPSArgs.addLongArg(workitem.getBackSiteWorkitrmID());
		insertPSArgs.addIntArg(workitem.getTransactionID());
		insertPSArgs.addIntArg(workitem.getAssistTransactionID());
		insertPSArgs.addIntArg(workitem.getLogID());
		insertPSArgs.addIntArg(workitem.getParentAuditResult());
		// The boolean is stored as an integer column.
		insertPSArgs.addIntArg(TypeConvertor.toInteger(workitem.isAlreadyReturn()));
		insertPSArgs.addIntArg(workitem.getMarkState());

		return insertPSArgs;
	}

	public final QueryArguments getUpdatePSArgs(IDBManager dbManager, RWorkitem newRow) throws Throwable {
		RWorkitem workitem = newRow;
		PSArgs updatePSArgs = new PSArgs();
		// The fourteen set values come first, in the column order of the update statement.
		updatePSArgs.addIntArg(workitem.getWorkitemState());
		updatePSArgs.addTimestampArg(workitem.getFinishTime());
		updatePSArgs.addLongArg(workitem.getOperatorID());
		updatePSArgs.addLongArg(workitem.getSrcOperatorID());
		updatePSArgs.addIntArg(workitem.getTransferType());
		updatePSArgs.addIntArg(workitem.getAuditResult());
		updatePSArgs.addStringArg(workitem.getUserInfo());
		updatePSArgs.addStringArg(workitem.getResultInfo());
		updatePSArgs.addStringArg(workitem.getLaunchInfo());
		updatePSArgs.addIntArg(workitem.getAssistTransactionID());
		updatePSArgs.addIntArg(workitem.getLogID());
		updatePSArgs.addIntArg(workitem.getParentAuditResult());
		updatePSArgs.addIntArg(TypeConvertor.toInteger(workitem.isAlreadyReturn()));
		updatePSArgs.addIntArg(workitem.getMarkState());
		// Added last because the workItemID condition ends the statement; how many arguments it
		// adds depends on the rewritten where clause.
		SqlHelper.dealWorkItem2ConditionArgs(dbManager, workitem.getWorkItemID(), OID, updatePSArgs);
		return updatePSArgs;
	}

	public final QueryArguments getDeletePSArgs(IDBManager dbManager, RWorkitem newRow) throws Throwable {
		RWorkitem workitem = newRow;
		PSArgs deletePSArgs = new PSArgs();
		// The delete statement has only the work item condition, so these are its only arguments.
		SqlHelper.dealWorkItem2ConditionArgs(dbManager, workitem.getWorkItemID(), OID, deletePSArgs);
		return deletePSArgs;
	}
}
