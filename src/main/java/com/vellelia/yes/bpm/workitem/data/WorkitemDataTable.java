/*
 * Keeps WF_workitem rows in memory, keyed per work item, and supplies the SQL and argument lists
 * the CacheDBTable base uses to write changes back. Before a work item is read, its database row
 * is locked through dbManager.setRowLock, both in single loads and in batch loads. The shared
 * OIDRef is taken from the first row read when it is null, and SqlHelper rewrites each select,
 * update and delete against it. Each argument builder must add values in the same order as its SQL
 * placeholders.
 */
package com.vellelia.yes.bpm.workitem.data;

import com.vellelia.yes.bpm.engine.data.OIDRef;
import com.vellelia.yes.mid.cache.CacheDBTable;
import com.vellelia.yes.mid.cache.Row;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.PsPara;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.TreeSet;

final class WorkitemDataTable extends CacheDBTable<RWorkitem> {
	/**
	 * Shared with the caller. When it is null, createWorkitem sets it from the first row read. It
	 * feeds SqlHelper's WHERE rewrites and the OID column on insert.
	 */
	private OIDRef OID;

	public WorkitemDataTable(OIDRef oid) {
		this.OID = oid;
	}

	/**
	 * Locks the row, then selects it. It returns the cached row, or null when no row matches. The
	 * result set and the statement are closed in finally even if the query throws.
	 */
	public final RWorkitem loadWorkitem(IDBManager dbManager, Long workItemID) throws Throwable {
		dbManager.setRowLock("WF_workitem",
				"workitemID", workItemID);
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = "";
		sql = "select * from WF_workitem where workItemID=?";
		sql = SqlHelper.dealWorkItemWhereSql(dbManager, this.OID, sql);
		RWorkitem workItemData = null;
		try {
			ps = dbManager.preparedQueryStatement(sql);
			PSArgs psArgs = new PSArgs();
			SqlHelper.dealWorkItem2ConditionArgs(dbManager, workItemID,
					this.OID, psArgs);
			rs = dbManager.executeQuery(ps, sql, psArgs);
			if (rs.next()) {
				workItemData = this.createWorkitem(rs);
				this.addWorkitem(workItemData);
			}
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		}
		return workItemData;
	}

	/**
	 * Locks and reads each work item in turn using one prepared statement. That statement is
	 * rebuilt once the OID becomes known, because SqlHelper's rewrite depends on it.
	 */
	public final void loadData(IDBManager dbManager, TreeSet<Long> workItemIDs)
			throws Throwable {
		ResultSet rs = null;
		PreparedStatement ps = null;
		String sql = "";
		// Snapshot used to notice that createWorkitem has just set the OID.
		long firstOID=this.OID.get();
		try {
			sql = "select * from WF_workitem where workItemID=?";
			sql = SqlHelper.dealWorkItemWhereSql(dbManager, this.OID, sql);
			ps = dbManager.preparedQueryStatement(sql);
			for (Long workItemID : workItemIDs) {
				// The lock is taken before the select for that ID, matching the order used in
				// loadWorkitem.
				dbManager.setRowLock("WF_workitem",
						"workitemID", workItemID);
				PSArgs psArgs = new PSArgs();
				SqlHelper.dealWorkItem2ConditionArgs(dbManager, workItemID,
						this.OID, psArgs);
				rs = dbManager.executeQuery(ps, sql, psArgs);
				if (rs.next()) {
					this.addWorkitem(this.createWorkitem(rs));
					// The OID became known while loading, so the statement is rebuilt for it
					if(firstOID!=this.OID.get()){
						firstOID=this.OID.get();
						ps.close();
						sql = "select * from WF_workitem where workItemID=?";
						sql = SqlHelper.dealWorkItemWhereSql(dbManager, this.OID, sql);
						ps = dbManager.preparedQueryStatement(sql);
					}
				}
				// Closed after each ID so that only one result set is open at a time.
				rs.close();
			}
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
	 * The key must be built before the row enters base storage. Both loadWorkitem and
	 * internalAddRow go through here.
	 */
	private boolean addWorkitem(RWorkitem workitem) {
		workitem.createKey();
		return super.internalAddRow(workitem);
	}

	/**
	 * Fills a work item from the current cursor row and marks it as loaded. The OID column is read
	 * only while the shared OID is still null.
	 */
	private RWorkitem createWorkitem(ResultSet rs) throws Throwable {
		RWorkitem data = new RWorkitem();
		data.loadData(rs);
		data.setNormalAfterLoad();

		if (this.OID.isNull()) {
			this.OID.set(rs.getLong("OID"));
		}
		return data;
	}

	public final PsPara createDeletePreparedStatement(IDBManager dbManager) throws Throwable {
		String ps_delete = "delete  from  WF_workitem where workItemID=?";
		ps_delete = SqlHelper.dealWorkItemWhereSql(dbManager, OID, ps_delete);
		PreparedStatement psd = dbManager.preparedUpdateStatement(ps_delete);
		return new PsPara(psd, ps_delete);
	}

	public final PsPara createUpdatePreparedStatement(IDBManager dbManager) throws Throwable {
		// Only these twelve columns change on update. The name, creation time, node fields,
		// transit target and back-site ID are written only at insert.
		String ps_update = "update  WF_workitem  set workItemState=?,finishTime=?,operatorID=?,srcOperatorID=?,transferType=?,auditResult=?,userInfo=?,resultInfo=?,launchInfo=?,assistTransactionID=?,logID=?,parentAuditResult=? where workItemID=?";
		ps_update = SqlHelper.dealWorkItemWhereSql(dbManager, OID, ps_update);
		PreparedStatement psu = dbManager.preparedUpdateStatement(ps_update);
		return new PsPara(psu, ps_update);
	}

	public final PsPara createInsertPreparedStatement(IDBManager dbManager) throws Throwable {
		// Twenty-two columns, matched one for one, in order, by getInsertPSArgs.
		String sql = "insert into  WF_workitem  (workItemID,OID,workItemName,workItemState,creatTime,finishTime,operatorID,srcOperatorID,transferType,auditResult,userInfo,resultInfo,launchInfo,inlineNodeID,nodeID,nodeType,transitTo,backsiteWorkitemID,transactionID,assistTransactionID,logID,parentAuditResult) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		return new PsPara(dbManager.preparedUpdateStatement(sql), sql);
	}

	/**
	 * No bulk load statement is given. Rows come from loadWorkitem or loadData.
	 */
	public final PsPara getLoadPreparedStatement(IDBManager dbManager)
			throws Throwable {
		return null;
	}

	public final QueryArguments getLoadPSArgs(IDBManager dbManager) {
		return null;
	}

	@Override
	public final RWorkitem loadRow(ResultSet rs) throws Throwable {
		return this.createWorkitem(rs);
	}

	/**
	 * Each value lines up with the insert column of the same position. The second value is the
	 * shared OID, not a field of the row.
	 */
	public final QueryArguments getInsertPSArgs(RWorkitem row) throws Throwable {
		RWorkitem data = row;
		PSArgs psArgs = new PSArgs();
		psArgs.addLongArg(data.getWorkItemID());
		psArgs.addLongArg(this.OID.get());
		psArgs.addStringArg(data.getWorkItemName());
		psArgs.addIntArg(data.getWorkitemState());
		psArgs.addTimestampArg(data.getCreatTime());
		psArgs.addTimestampArg(data.getFinishTime());
		psArgs.addLongArg(data.getOperatorID());
		psArgs.addLongArg(data.getSrcOperatorID());
		psArgs.addIntArg(data.getTransferType());
		psArgs.addIntArg(data.getAuditResult());
		psArgs.addStringArg(data.getUserInfo());
		psArgs.addStringArg(data.getResultInfo());
		psArgs.addStringArg(data.getLaunchInfo());
		psArgs.addIntArg(data.getInlineNodeID());
		psArgs.addIntArg(data.getNodeID());
		psArgs.addIntArg(data.getNodeType());
		psArgs.addIntArg(data.getTransitTo());
		psArgs.addLongArg(data.getBackSiteWorkitrmID());
		psArgs.addIntArg(data.getTransactionID());
		psArgs.addIntArg(data.getAssistTransactionID());
		psArgs.addIntArg(data.getLogID());
		psArgs.addIntArg(data.getParentAuditResult());
		return psArgs;
	}

	/**
	 * The twelve SET values come first, in statement order. The work item condition arguments from
	 * SqlHelper go last, matching the rewritten WHERE clause.
	 */
	public final QueryArguments getUpdatePSArgs(IDBManager dbManager, RWorkitem row)
			throws Throwable {
		RWorkitem data = row;
		PSArgs psArgs = new PSArgs();
		psArgs.addIntArg(data.getWorkitemState());
		psArgs.addTimestampArg(data.getFinishTime());
		psArgs.addLongArg(data.getOperatorID());
		psArgs.addLongArg(data.getSrcOperatorID());
		psArgs.addIntArg(data.getTransferType());
		psArgs.addIntArg(data.getAuditResult());
		psArgs.addStringArg(data.getUserInfo());
		psArgs.addStringArg(data.getResultInfo());
		psArgs.addStringArg(data.getLaunchInfo());
		psArgs.addIntArg(data.getAssistTransactionID());
		psArgs.addIntArg(data.getLogID());
		psArgs.addIntArg(data.getParentAuditResult());
		SqlHelper.dealWorkItem2ConditionArgs(dbManager, data.getWorkItemID(),
				this.OID, psArgs);
		return psArgs;
	}

	/**
	 * Only the work item condition arguments are needed, because the delete filters by work item
	 * ID as rewritten by SqlHelper.
	 */
	public final QueryArguments getDeletePSArgs(IDBManager dbManager, RWorkitem row)
			throws Throwable {
		RWorkitem data = row;
		PSArgs psArgs = new PSArgs();
		SqlHelper.dealWorkItem2ConditionArgs(dbManager, data.getWorkItemID(),
				this.OID, psArgs);
		return psArgs;
	}

	@Override
	public final boolean internalAddRow(RWorkitem row) {
		return this.addWorkitem(row);
	}

	@Override
	public final void load(IDBManager dbManager) throws Throwable {}

}
