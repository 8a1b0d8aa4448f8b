/*
 * Caches the participator rows of work items (one row per work item and operator pair) and
 * supplies the SQL and arguments that CacheDBTable uses to write changed rows back to
 * WF_Participator. Rows enter the cache through loadData, which queries by work item ID and reads
 * each result row, or through reTreatParticipator, which swaps one operator for another. The
 * OIDRef is held by reference, so it is read by the SQL builders and the insert arguments and
 * filled in by readParticipator from the first loaded row while it is still null. Each SQL
 * builder's placeholders must match, in order, the arguments built by its getXxxPSArgs partner.
 */
package com.vellelia.yes.bpm.workitem.data;

import com.vellelia.yes.bpm.engine.data.OIDRef;
import com.vellelia.yes.mid.cache.CacheDBTable;
import com.vellelia.yes.mid.cache.Row;
import com.vellelia.yes.mid.cache.RowKey;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.PsPara;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.TreeSet;

final class ParticipatorTable extends CacheDBTable<RParticipator> {
	/** 单据的OID */
	private OIDRef OID;

	// 构造函数
	public ParticipatorTable(OIDRef id) {
		this.OID = id;
	}

	/**
	 * Moves a participation from one operator to another: the row keyed (workItemID,
	 * oldOperatorID) is marked deleted, and a new row for the new operator is added unless one
	 * already exists, so re-assigning to an existing participator adds no duplicate. The old row
	 * must already be cached, since its getRow result is used directly.
	 */
	public final void reTreatParticipator(Long workItemID, Long oldOperatorID, Long newOperatorID) {
		RowKey oldKey = new RowKey();
		oldKey.put(workItemID);
		oldKey.put(oldOperatorID);
		getRow(oldKey).setDeleted();
		RowKey newKey = new RowKey();
		newKey.put(workItemID);
		newKey.put(newOperatorID);
		if (this.getRow(newKey) == null) {
			RParticipator participator = new RParticipator(workItemID, newOperatorID);
			this.addParticipator(participator);
		}
	}
	
	private boolean addParticipator(RParticipator newRow) {
		// The key is built from the row's own fields before the row is handed to the cache, which
		// finds rows by that key.
		newRow.createKey();
		// Calls the parent's internalAddRow directly; the override below calls back into this
		// method, so calling this.internalAddRow here would loop.
		return super.internalAddRow(newRow);
	}

	/**
	 * 将查询结果解析成RParticipator对象。
	 */
	private RParticipator readParticipator(ResultSet rs) throws Throwable {
		RParticipator rParticipator = new RParticipator();
		rParticipator.loadData(rs);
		
		// Loaded rows are flagged with setNormalAfterLoad, while rows created in
		// reTreatParticipator are added without it.
		rParticipator.setNormalAfterLoad();

		// Only the first row read sets the OID; later rows leave it unchanged.
		if(OID.isNull()){
			OID.set(rs.getLong("OID"));
		}

		return rParticipator;
	}

	/**
	 * Loading goes through the loadData overloads instead; load does nothing and both load
	 * builders return null.
	 */
	@Override
	public final void load(IDBManager idbManager) throws Throwable {
	}

	public final PsPara getLoadPreparedStatement(IDBManager dbManager) throws Throwable {
		return null;
	}

	public final QueryArguments getLoadPSArgs(IDBManager idbManager) {
		return null;
	}

	@Override
	public final RParticipator loadRow(ResultSet rs) throws Throwable {
		return readParticipator(rs);
	}

	@Override
	public final boolean internalAddRow(RParticipator newRow) {
		return this.addParticipator(newRow);
	}

	public final PsPara createDeletePreparedStatement(IDBManager dbManager) throws Throwable {
		String delSql = "delete  from  WF_Participator where workItemID=? and OperatorID=?";
		// The workItemID condition is handed to SqlHelper with the OID; getDeletePSArgs fills the
		// condition through the matching SqlHelper call and then adds the operator ID, in that
		// order.
		delSql = SqlHelper.dealWorkItemWhereSql(dbManager,OID,delSql);
		return new PsPara(dbManager.preparedUpdateStatement(delSql), delSql);
	}

	public final PsPara createUpdatePreparedStatement(IDBManager dbManager) throws Throwable {
		String updSql = "update WF_Participator set visible=? where workItemID=? and operatorID=?";
		updSql = SqlHelper.dealWorkItemWhereSql(dbManager,OID,updSql);
		return new PsPara(dbManager.preparedUpdateStatement(updSql), updSql);
	}

	public final PsPara createInsertPreparedStatement(IDBManager dbManager) throws Throwable {
		// Nine placeholders, filled in the same column order by getInsertPSArgs.
		String insertSql = "insert into  WF_Participator  (workItemID,OperatorID,OID,SrcOperatorID,delegateID,transactionID,assistTransactionID,Visible,CreateTime) values(?,?,?,?,?,?,?,?,?)";
		return new PsPara(dbManager.preparedUpdateStatement(insertSql), insertSql);
	}

	/**
	 * Runs one query per work item, reads every result row into the cache, and closes the result
	 * set and statement in the finally block even when reading fails.
	 */
	public final void loadData(IDBManager idbManager, Long workItemID) throws Throwable {
		String sql = "select * from WF_Participator where workItemID=?";
		sql = SqlHelper.dealWorkItemWhereSql(idbManager, OID, sql);
		PreparedStatement ps = idbManager.preparedQueryStatement(sql);

		ResultSet rs = null;
		try {
			PSArgs queryPSArgs = new PSArgs();
			SqlHelper.dealWorkItem2ConditionArgs(idbManager, workItemID, OID, queryPSArgs);
			rs = idbManager.executeQuery(ps, sql, queryPSArgs);

			while (rs.next()) {
				RParticipator row = this.readParticipator(rs);
				this.addParticipator(row);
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
	 * Issues one query per ID in the set, in the set's ascending order.
	 */
	public final void loadData(IDBManager idbManager, TreeSet<Long> processInstances) throws Throwable {
		for (Long processInstanceID : processInstances) {
			this.loadData(idbManager, processInstanceID);
		}
	}

	/**
	 * 将容器中属于指定工作项的参与者标记为删除
	 * 
	 * @param processInstanceID 工作项ID
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public final void deleteParticipatorData(Long processInstanceID) {
		// Only rows returned by visableRows are examined; matching rows are flagged and are
		// deleted from the database on submit.
		for (RParticipator participator : (Iterable<RParticipator>) (Iterable) this.visableRows()) {
			if (participator.getWorkitemID() == processInstanceID.longValue()) {
				participator.setDeleted();
			}
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public final ArrayList<RParticipator> getParticipatorData(Long processInstanceID) {
		ArrayList<RParticipator> returnValueList = new ArrayList<RParticipator>();
		for (RParticipator participator : (Iterable<RParticipator>) (Iterable) this.visableRows()) {
			if (participator.getWorkitemID() == processInstanceID.longValue()) {
				returnValueList.add(participator);
			}
		}
		return returnValueList;
	}

	public final QueryArguments getInsertPSArgs(RParticipator newRow) throws Throwable {
		RParticipator participator = newRow;
		PSArgs insertPSArgs = new PSArgs();
		insertPSArgs.addLongArg(participator.getWorkitemID());

		insertPSArgs.addLongArg(participator.getOperatorID());
		// The OID comes from the shared reference, not from the row.
		insertPSArgs.addLongArg(OID.get());
		insertPSArgs.addLongArg(participator.getSrcOperatorID());
		insertPSArgs.addLongArg(participator.getDelegateID());
		insertPSArgs.addIntArg(participator.getTransactionID());
		insertPSArgs.addIntArg(participator.getAssistTransactionID());
		insertPSArgs.addIntArg(participator.getVisible());
		insertPSArgs.addTimestampArg(participator.getCreateTime());

		return insertPSArgs;
	}

	public final QueryArguments getUpdatePSArgs(IDBManager dbManager, RParticipator newRow) throws Throwable {
		RParticipator participator = newRow;
		PSArgs updatePSArgs = new PSArgs();
		// Visible goes first, then the work item condition arguments, then the operator ID,
		// matching the update SQL's placeholder order.
		updatePSArgs.addIntArg(participator.getVisible());
		SqlHelper.dealWorkItem2ConditionArgs(dbManager, participator.getWorkitemID(), OID, updatePSArgs);
		updatePSArgs.addLongArg(participator.getOperatorID());
		return updatePSArgs;
	}

	public final QueryArguments getDeletePSArgs(IDBManager dbManager, RParticipator newRow) throws Throwable {
		RParticipator participator = newRow;
		PSArgs deletePSArgs = new PSArgs();
		SqlHelper.dealWorkItem2ConditionArgs(dbManager, participator.getWorkitemID(), OID, deletePSArgs);
		deletePSArgs.addLongArg(participator.getOperatorID());
		return deletePSArgs;
	}
}
