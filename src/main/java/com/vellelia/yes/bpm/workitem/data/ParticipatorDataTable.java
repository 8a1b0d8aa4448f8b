/*
 * Keeps WF_Participator rows in memory, keyed by work item ID and operator ID, and supplies the
 * SQL text and argument lists that the CacheDBTable base uses to write inserts, updates and
 * deletes back to the database. Rows come in through loadData, reTreat or internalAddRow, and each
 * of these goes through addParticipator so the row's key is built before it is stored. The shared
 * OIDRef is filled from the OID column of the first row read while it is still null. Each select,
 * update and delete is rewritten by SqlHelper against that OIDRef, and its argument list must
 * follow the same order as the rewritten SQL.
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

final class ParticipatorDataTable extends CacheDBTable<RParticipator> {
	/**
	 * Shared with the caller. When it is null, createParticipator sets it from the first row read.
	 * It shapes every WHERE rewrite and supplies the OID column on insert.
	 */
	private OIDRef OID;

	public ParticipatorDataTable(OIDRef oid) {
		this.OID = oid;
	}
	
	/**
	 * Moves a work item's participation from one operator to another. The cached row for the old
	 * operator is marked deleted, so the base write-back removes it later. A row for the new
	 * operator is added only if none is cached. For example, reTreat(7, 3, 5) marks (7,3) deleted
	 * and adds (7,5) if it is absent.
	 */
	public final void reTreat(Long workItemID, Long oldOperatorID, Long operatorID) {
		// Key parts are put in the order work item ID, then operator ID.
		RowKey rowKey = new RowKey();
		rowKey.put(workItemID);
		rowKey.put(oldOperatorID);

		RParticipator preparticipator = this.getRow(rowKey);
		preparticipator.setDeleted();
		
		rowKey = new RowKey();
		rowKey.put(workItemID);
		rowKey.put(operatorID);
		
		RParticipator participator = this.getRow(rowKey);
		if (participator == null) {
			participator = new RParticipator(workItemID, operatorID);
			this.addParticipator(participator);
		}
	}

	/**
	 * The key is built from the row before the row is handed to base storage, which is why every
	 * add in this class, including the overridden internalAddRow, passes through here.
	 */
	private boolean addParticipator(RParticipator participator) {
		participator.createKey();
		return super.internalAddRow(participator);
	}

	/**
	 * Reads the current cursor row into a new participator and marks it as loaded rather than
	 * changed. It fills the shared OID only the first time, so later rows never overwrite it.
	 */
	private RParticipator createParticipator(ResultSet rs) throws Throwable {
		RParticipator data = new RParticipator();
		data.loadData(rs);
		data.setNormalAfterLoad();
		
		if (this.OID.isNull()) {
			this.OID.set(rs.getLong("OID"));
		}
		return data;
	}

	public final PsPara createDeletePreparedStatement(IDBManager dbManager) throws Throwable {
		// The arguments for this statement come from getDeletePSArgs, whose order must match the
		// WHERE clause after SqlHelper rewrites it.
		String ps_delete = "delete  from  WF_Participator where workItemID=? and OperatorID=?";
		ps_delete = SqlHelper.dealWorkItemWhereSql(dbManager, OID, ps_delete);
		PreparedStatement psd = dbManager.preparedUpdateStatement(ps_delete);
		return new PsPara(psd, ps_delete);
	}

	public final PsPara createUpdatePreparedStatement(IDBManager dbManager) throws Throwable {
		String ps_update = "update WF_Participator set visible=? where workItemID=? and operatorID=?";
		ps_update = SqlHelper.dealWorkItemWhereSql(dbManager, OID, ps_update);
		PreparedStatement psu = dbManager.preparedUpdateStatement(ps_update);
		return new PsPara(psu, ps_update);
	}

	public final PsPara createInsertPreparedStatement(IDBManager dbManager) throws Throwable {
		// The column order matches getInsertPSArgs. The OID value comes from the shared OIDRef,
		// not from the row.
		String sql = "insert into  WF_Participator  (workItemID,OperatorID,OID,SrcOperatorID,delegateID,transactionID,assistTransactionID,Visible) values(?,?,?,?,?,?,?,?)";
		return new PsPara(dbManager.preparedUpdateStatement(sql), sql) ;
	}

	/**
	 * Loads every participator of one work item into the cache. If the OID is still null, the
	 * first row read sets it.
	 */
	public final void loadData(IDBManager dbManager, Long workItemID) throws Throwable {
		String sql = "select * from WF_Participator where workItemID=?";
		sql = SqlHelper.dealWorkItemWhereSql(dbManager, OID, sql);
		PreparedStatement ps = dbManager.preparedQueryStatement(sql);
		PSArgs psArgs = new PSArgs();
		SqlHelper.dealWorkItem2ConditionArgs(dbManager, workItemID, OID, psArgs);
		ResultSet rs = dbManager.executeQuery(ps, sql, psArgs);
		while (rs.next()) {
			RParticipator data = createParticipator(rs);
			this.addParticipator(data);
		}
		ps.close();
	}
	
	/**
	 * Runs one prepared statement per work item ID. The OID may be learned from the first rows
	 * read, which changes the SQL that SqlHelper produces, so the statement is rebuilt when that
	 * happens.
	 */
	public final void loadData(IDBManager dbManager, TreeSet<Long> workItemIDs)
			throws Throwable {
		String sql = "select * from WF_Participator where workItemID=?";
		sql = SqlHelper.dealWorkItemWhereSql(dbManager, this.OID, sql);
		PreparedStatement ps = dbManager.preparedQueryStatement(sql);
		ResultSet rs = null;
		// Snapshot of the OID, used to detect that createParticipator has just set it.
		long firstOID = this.OID.get();
		boolean isChanged = false;
		for (Long workItemID : workItemIDs) {
			PSArgs psArgs = new PSArgs();
			SqlHelper.dealWorkItem2ConditionArgs(dbManager, workItemID,
					this.OID, psArgs);
			rs = dbManager.executeQuery(ps, sql, psArgs);
			while (rs.next()) {
				RParticipator data = createParticipator(rs);
				this.addParticipator(data);
				if (firstOID != this.OID.get()) {
					isChanged = true;
					firstOID = this.OID.get();
				}
			}
			// The OID became known while loading, so the statement is rebuilt for it
			if (isChanged) {
				// Reset so the statement is rebuilt again only if the OID changes once more.
				isChanged = false;
				ps.close();
				sql = "select * from WF_Participator where workItemID=?";
				sql = SqlHelper.dealWorkItemWhereSql(dbManager, this.OID, sql);
				ps = dbManager.preparedQueryStatement(sql);
			}
			rs.close();
		}
		ps.close();
	}

	/**
	 * Marks every visible cached row of the work item as deleted. The rows stay in the cache until
	 * the base class writes the deletes.
	 */
	public final void deleteParticipatorData(Long workItemID) {
		ArrayList<RParticipator> participators = (ArrayList) this.visableRows(); 
		for (RParticipator participator : participators) {
			if (participator.getWorkitemID() == workItemID) {
				participator.setDeleted();
			}
		}
	}
	
	/**
	 * Returns a new list holding the visible rows of the given work item, or an empty list if
	 * there are none.
	 */
	public final ArrayList<RParticipator> getParticipatorData(Long workItemID) {
		ArrayList<RParticipator> result = new ArrayList();
		ArrayList<RParticipator> data = (ArrayList) this.visableRows();
		for (RParticipator participator : data) {
			if (participator.getWorkitemID() == workItemID) {
				result.add(participator);
			}
		}
		return result;
	}

	/**
	 * No bulk load statement is given. Rows are loaded only through the loadData overloads.
	 */
	public final PsPara getLoadPreparedStatement(IDBManager dbManager) throws Throwable {
		return null;
	}

	public final QueryArguments getLoadPSArgs(IDBManager dbManager) {
		return null;
	}

	@Override
	public final RParticipator loadRow(ResultSet rs) throws Throwable {
		return createParticipator(rs);
	}

	/**
	 * Arguments are added in the same order as the insert column list, from workItemID through
	 * Visible.
	 */
	public final QueryArguments getInsertPSArgs(RParticipator row) throws Throwable {
		RParticipator data = row;
		PSArgs psArgs = new PSArgs();
		psArgs.addLongArg(data.getWorkitemID());
		psArgs.addLongArg(data.getOperatorID());
		psArgs.addLongArg(this.OID.get());
		psArgs.addLongArg(data.getSrcOperatorID());
		psArgs.addLongArg(data.getDelegateID());
		psArgs.addIntArg(data.getTransactionID());
		psArgs.addIntArg(data.getAssistTransactionID());
		psArgs.addIntArg(data.getVisible());
		return psArgs;
	}

	/**
	 * The visible value fills the SET placeholder. SqlHelper then adds the work item condition
	 * arguments to match its rewritten WHERE, and the operator ID goes last.
	 */
	public final QueryArguments getUpdatePSArgs(IDBManager dbManager, RParticipator row) throws Throwable {
		RParticipator data = row;
		PSArgs psArgs = new PSArgs();
		psArgs.addIntArg(data.getVisible());
		SqlHelper.dealWorkItem2ConditionArgs(dbManager, data.getWorkitemID(), this.OID, psArgs);
		psArgs.addLongArg(data.getOperatorID());
		return psArgs;
	}

	/**
	 * Same order as the delete WHERE clause: the work item condition from SqlHelper first, then
	 * the operator ID.
	 */
	public final QueryArguments getDeletePSArgs(IDBManager dbManager, RParticipator row) throws Throwable {
		RParticipator data = row;
		PSArgs psArgs = new PSArgs();
		SqlHelper.dealWorkItem2ConditionArgs(dbManager, data.getWorkitemID(), this.OID, psArgs);
		psArgs.addLongArg(data.getOperatorID());
		return psArgs;
	}

	@Override
	public final boolean internalAddRow(RParticipator row) {
		return this.addParticipator(row);
	}

	@Override
	public final void load(IDBManager dbManager) throws Throwable {}

}
