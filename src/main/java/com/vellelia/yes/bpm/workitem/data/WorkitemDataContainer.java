/*
 * Coordinates the work item and participator caches with their two rollback tables, all four built
 * around one shared OIDRef. Most public methods load rows for a set of IDs, change row states or
 * flags in memory, and leave writing to submit, which first records rollback data from the current
 * rows and then writes each table. rollback reverses this by loading live and rollback rows,
 * applying the rollback, and writing all four tables. After submit or rollback the caches are
 * replaced with empty instances, so later reads load from the database again.
 */
package com.vellelia.yes.bpm.workitem.data;

import com.vellelia.yes.bpm.engine.common.Result;
import com.vellelia.yes.bpm.engine.data.OIDRef;
import com.vellelia.yes.mid.cache.RowKey;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

public class WorkitemDataContainer {
    
	private WorkitemTable workitem = null;

	private ParticipatorTable participator = null;

	private TWorkitemRB workitemRB = null;
	
	private TParticipatorRB participatorRB = null;

	/**
	 * The same OIDRef instance is passed to every table, so an OID filled in by one table's load
	 * is seen by the others.
	 */
	private final OIDRef OID;

	public WorkitemDataContainer(OIDRef OID) {
		this.OID = OID;
		workitem = new WorkitemTable(this.OID);
		participator = new ParticipatorTable(this.OID);
		
		workitemRB = new TWorkitemRB(this.OID);
		participatorRB = new TParticipatorRB(this.OID);
	}
	
	/**
	 * Live rows are loaded before the rollback rows, because each rollback table applies its data
	 * to the live table passed to it; all four are then written and replaced with empty tables.
	 */
	public void rollback(IDBManager dbManager, int rollbackType, TreeSet<Long> workitemList) throws Throwable{		
		/**首先加载主表还需要的所有数据*/
		workitem.loadData(dbManager, workitemList);
		participator.loadData(dbManager, workitemList);
		/**加载出当前需要回滚到的数据状态*/
		workitemRB.loadData(dbManager, workitemList);
		participatorRB.loadData(dbManager, workitemList);
		/**根据加载出来的数据进行回滚*/
		workitemRB.rollback(workitem, rollbackType);
		participatorRB.rollback(participator, rollbackType);
		/**对回滚后的数据进行提交，回滚就是把数据还原到上次的状态这里不需要创建回滚数据*/
		workitem.submit(dbManager);
		participator.submit(dbManager);
		workitemRB.submit(dbManager);
		participatorRB.submit(dbManager);
		
		// Fresh instances drop every cached row, so nothing already written stays cached.
		workitem = new WorkitemTable(this.OID);
		participator = new ParticipatorTable(this.OID);
		
		workitemRB = new TWorkitemRB(this.OID);
		participatorRB = new TParticipatorRB(this.OID);
	}
	
	/**
	 * Rows in state 2, or with bit 4 of the mark state set, are skipped; the rest are set to state
	 * 3. For example mark state 5 gives 5 & 4 = 4 and is skipped, while 3 & 4 = 0 is changed. Only
	 * the cache changes until submit.
	 */
	public void deleteUnfinishedData(IDBManager idbManager, TreeSet<Long> processList) throws Throwable{		
		workitem.loadData(idbManager, processList);
		participator.loadData(idbManager, processList);
		for (RWorkitem workitem : workitem.getWorkitemList()) {
			if (workitem.getWorkitemState() == 2 || (workitem.getMarkState() & 4) != 0) {
				continue;
			}
			workitem.setWorkitemState(3);
		}
	}
	
	/**
	 * Sets every state-3 row to state 1, whatever state it had before deleteUnfinishedData.
	 */
	public void recoverHidedData(IDBManager idbManager, TreeSet<Long> processList) throws Throwable{		
		workitem.loadData(idbManager, processList);
		participator.loadData(idbManager, processList);
		for (RWorkitem workitem : workitem.getWorkitemList()) {
			if (workitem.getWorkitemState() != 3) {
				continue;
			}
			workitem.setWorkitemState(1);
		}
	}
	
	public void removeUnfinishedData(IDBManager idbManager, TreeSet<Long> processList) throws Throwable{		
		workitem.loadData(idbManager, processList);
		participator.loadData(idbManager, processList);
		for (RWorkitem workitem : workitem.getWorkitemList()) {
			if (workitem.getWorkitemState() == 2 || (workitem.getMarkState() & 4) != 0) {
				continue;
			}
			// Uses the same skip rule as deleteUnfinishedData, but removes the row and all of its
			// participators, recording audit result -4 on the removed row.
			workitem.setDeleted();
			workitem.setAuditResult(-4);
			this.deleteParticipatorData(workitem.getWorkItemID());
		}
	}
	
	/**
	 * Same as the overload above, except the audit result, user text and result text come from the
	 * caller.
	 */
	public void removeUnfinishedData(IDBManager idbManager, TreeSet<Long> processList, int auditResult, String userInfo) throws Throwable{		
		workitem.loadData(idbManager, processList);
		participator.loadData(idbManager, processList);
		for (RWorkitem workitem : workitem.getWorkitemList()) {
			if (workitem.getWorkitemState() == 2 || (workitem.getMarkState() & 4) != 0) {
				continue;
			}
			workitem.setAuditResult(auditResult);
			workitem.setUserInfo(userInfo);
			workitem.setResultInfo(Result.parseToString(auditResult));
			workitem.setDeleted();
			this.deleteParticipatorData(workitem.getWorkItemID());
		}
	}
	
	/**
	 * Bits are OR-ed in only on state-1 rows; for example a mark state of 1 with markState 4
	 * becomes 5, and adding bits already set changes nothing.
	 */
	public void markUnfinishedData(IDBManager idbManager, TreeSet<Long> processList, int markState) throws Throwable{		
		workitem.loadData(idbManager, processList);
		participator.loadData(idbManager, processList);
		for (RWorkitem workitem : workitem.getWorkitemList()) {
			if (workitem.getWorkitemState() != 1) {
				continue;
			}
			workitem.setMarkState(workitem.getMarkState() | markState);
		}
	}
	
	/**
	 * A row matches if it shares any bit with markState; for example 6 & 4 = 4 matches, 2 & 4 = 0
	 * does not.
	 */
	public TreeSet<Long> getMarkedData(IDBManager idbManager, TreeSet<Long> processList, int markState) throws Throwable{		
		workitem.loadData(idbManager, processList);
		participator.loadData(idbManager, processList);
		TreeSet<Long> returnList = new TreeSet<Long>();
		for (RWorkitem workitem : workitem.getWorkitemList()) {
			if ((workitem.getMarkState() & markState) != 0) {
				returnList.add(workitem.getWorkItemID());
			}
		}
		return returnList;
	}

	/**
	 * Looks in the cache by a one-field key; on a miss it loads the work item and also its
	 * participators, so later participator lookups for that ID find rows.
	 */
	public RWorkitem getWorkitemData(DefaultContext context, Long id) throws Throwable {
		RowKey key = new RowKey();
		key.put(id);
		RWorkitem rwi = workitem.getRow(key);
		if (rwi == null) {
			rwi = workitem.loadWorkitem(context.getDBManager(), id);
			participator.loadData(context.getDBManager(), id);
		}
		return rwi;
	}

	/**
	 * Takes the first participator in visableRows order and falls back to 21 when the work item
	 * has none.
	 */
	public Long searchAutoOpertor(DefaultContext context, Long workItemID) throws Throwable {
		this.getWorkitemData(context, workItemID);

		Long operatorID = null;
		ArrayList<RParticipator> pData = participator.getParticipatorData(workItemID);
		if (pData.size() > 0) {
			RParticipator rP = pData.get(0);
			operatorID = rP.getOperatorID();
		} else {
			operatorID = 21L;
		}

		return operatorID;
	}

	public void deleteWorkitemData(DefaultContext context, Long id) throws Throwable {
		this.getWorkitemData(context, id).setDeleted();
		participator.deleteParticipatorData(id);
	}

	public ArrayList<RParticipator> getParticipatorData(Long id) {
		return participator.getParticipatorData(id);
	}

	public void submit(IDBManager dbManager, Integer transactionType) throws Throwable {		
		// Rollback data is taken from the current rows before any table is written.
		workitemRB.createRBData(workitem, transactionType);
		participatorRB.createRBData(participator, transactionType);
		workitem.submit(dbManager);
		workitemRB.submit(dbManager);
		participator.submit(dbManager);
		participatorRB.submit(dbManager);

		// Only the live tables are replaced here; the rollback tables are kept, unlike in
		// rollback.
		workitem = new WorkitemTable(this.OID);
		participator = new ParticipatorTable(this.OID);
	}

	public void addNewWorkitemData(RWorkitem newWorkitem) {
		workitem.addRow(newWorkitem);
	}

	public void addNewParticipatorData(RParticipator newParticipator) {
		participator.addRow(newParticipator);
	}

	public void deleteParticipatorData(Long workItemID) {
		participator.deleteParticipatorData(workItemID);
	}

	/**
	 * The row must already be cached, since the getRow result is used directly.
	 */
	public void deleteParticipatorData(Long workItemID, Long operatorID) {
		RowKey key = new RowKey();
		key.put(workItemID);
		key.put(operatorID);
		participator.getRow(key).setDeleted();
	}

	public void reTreatParticipator(DefaultContext context, Long workItemID, Long oldOperatorID, Long newOperatorID) throws Throwable {
		this.getWorkitemData(context, workItemID);
		participator.reTreatParticipator(workItemID, oldOperatorID, newOperatorID);
	}

	public ArrayList<RWorkitem> getWorkitemList() {
		return workitem.getWorkitemList();
	}

	public RParticipator getParticipator(Long workItemID, Long operatorID) {
		RowKey key = new RowKey();
		key.put(workItemID);
		key.put(operatorID);
		return participator.getRow(key);
	}
	
	/**
	 * Loads all four tables for the given IDs, flags every cached row in each of them as deleted,
	 * and writes each table.
	 */
	public void deleteAll(IDBManager dbManager, TreeSet<Long> workitemList) throws Throwable {
		workitem.loadData(dbManager, workitemList);
		participator.loadData(dbManager, workitemList);
		workitemRB.loadData(dbManager, workitemList);
		participatorRB.loadData(dbManager, workitemList);
		for (Iterator<?> it = workitem.iterator(); it.hasNext();) {
			RWorkitem row = (RWorkitem) it.next();
			row.setDeleted();
		}
		for (Iterator<?> it = participator.iterator(); it.hasNext();) {
			RParticipator row = (RParticipator) it.next();
			row.setDeleted();
		}
		for (Iterator<?> it = workitemRB.iterator(); it.hasNext();) {
			RWorkitem row = (RWorkitem) it.next();
			row.setDeleted();
		}
		for (Iterator<?> it = participatorRB.iterator(); it.hasNext();) {
			RParticipator row = (RParticipator) it.next();
			row.setDeleted();
		}
		
		workitem.submit(dbManager);
		participator.submit(dbManager);
		workitemRB.submit(dbManager);
		participatorRB.submit(dbManager);
	}
}
