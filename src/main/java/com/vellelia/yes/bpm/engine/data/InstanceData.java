/*
 * Holds the in-memory state of one process instance: the current-data tables, a matching set of
 * rollback snapshot tables and a workitem data container, all built around one shared OIDRef. A
 * caller constructs it, calls load to lock the instance row and read the current tables, then
 * changes data through the getters. It may also call rollbackToWorkitem or deleteInstance, and
 * finally calls commit. Commit takes one of three paths: it replays a rollback, deletes every row
 * of the instance, or does a normal save that snapshots the tracked tables under a new transaction
 * ID before submitting them. createVirtualInstanceData builds a per-virtual-ID view by splitting a
 * subset of the tables.
 */
package com.vellelia.yes.bpm.engine.data;

import com.vellelia.yes.bpm.engine.data.rollback.RollBackTable;
import com.vellelia.yes.bpm.engine.data.table.BPMTable;
import com.vellelia.yes.bpm.engine.data.table.TAttachment;
import com.vellelia.yes.bpm.engine.data.table.TAttachmentRB;
import com.vellelia.yes.bpm.engine.data.table.TAuditRetLog;
import com.vellelia.yes.bpm.engine.data.table.TDirectTransition;
import com.vellelia.yes.bpm.engine.data.table.TDirectTransitionRB;
import com.vellelia.yes.bpm.engine.data.table.TEventLog;
import com.vellelia.yes.bpm.engine.data.table.TFocusInstance;
import com.vellelia.yes.bpm.engine.data.table.TFocusInstanceRB;
import com.vellelia.yes.bpm.engine.data.table.TFocusedInstance;
import com.vellelia.yes.bpm.engine.data.table.TFocusedInstanceRB;
import com.vellelia.yes.bpm.engine.data.table.TInstance;
import com.vellelia.yes.bpm.engine.data.table.TLog;
import com.vellelia.yes.bpm.engine.data.table.TLogRB;
import com.vellelia.yes.bpm.engine.data.table.TNode;
import com.vellelia.yes.bpm.engine.data.table.TNodeParticipator;
import com.vellelia.yes.bpm.engine.data.table.TNodeParticipatorRB;
import com.vellelia.yes.bpm.engine.data.table.TNodeRB;
import com.vellelia.yes.bpm.engine.data.table.TState;
import com.vellelia.yes.bpm.engine.data.table.TStateRB;
import com.vellelia.yes.bpm.engine.data.table.TStepInfo;
import com.vellelia.yes.bpm.engine.data.table.TStepInfoRB;
import com.vellelia.yes.bpm.engine.data.table.TTimerEvent;
import com.vellelia.yes.bpm.engine.data.table.TTimerEventRB;
import com.vellelia.yes.bpm.engine.data.table.TToken;
import com.vellelia.yes.bpm.engine.data.table.TTokenRB;
import com.vellelia.yes.bpm.engine.data.table.TTransaction;
import com.vellelia.yes.bpm.engine.data.table.TTransitTo;
import com.vellelia.yes.bpm.engine.data.table.TTransitToRB;
import com.vellelia.yes.bpm.engine.data.table.TWorkitemInfo;
import com.vellelia.yes.bpm.engine.data.table.TWorkitemInfoRB;
import com.vellelia.yes.bpm.engine.data.virtual.VirtualInstanceData;
import com.vellelia.yes.bpm.timer.TimerProxy;
import com.vellelia.yes.bpm.workitem.data.RWorkitem;
import com.vellelia.yes.bpm.workitem.data.WorkitemDataContainer;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.TreeSet;

public class InstanceData {
	/**
	 * Key of the instance; every table is built with it, and load uses it to lock the BPM_Instance
	 * row.
	 */
	private final Long instanceID;
	
	private TInstance instance;
	private TTransaction transaction;
	private TLog log;
	private TNode node;
	private TToken token;
	private TWorkitemInfo workitemInfo;
	private TTimerEvent timerEvent;
	private TFocusInstance focusInstance;
	private TFocusedInstance focusedInstance;
	private TState state;
	private TStepInfo stepInfo;
	private TDirectTransition directTransition;
	private TAttachment attachment;
	private TEventLog eventLog;
	private TTransitTo transitTo;
	private TNodeParticipator nodeParticipator;
	private TAuditRetLog auditRetLog;
	
	private WorkitemDataContainer workitemData;
	
	/**
	 * Every current-data table, in the order load, both commit paths and deleteInstanceData walk
	 * them; it holds seventeen tables, including instance, transaction, eventLog and auditRetLog,
	 * which have no rollback counterpart.
	 */
	private ArrayList<BPMTable<?>> tableList = new ArrayList<BPMTable<?>>();
	
	private TLogRB logRB;
	private TNodeRB nodeRB;
	private TTokenRB tokenRB;
	private TWorkitemInfoRB workitemInfoRB;
	private TTimerEventRB timerEventRB;
	private TFocusInstanceRB focusInstanceRB;
	private TFocusedInstanceRB focusedInstanceRB;
	private TStepInfoRB stepInfoRB;
	private TStateRB stateRB;
	private TDirectTransitionRB directTransitionRB;
	private TAttachmentRB attachmentRB;
	private TTransitToRB transitToRB;
	private TNodeParticipatorRB nodeParticipatorRB;
	/**
	 * The thirteen rollback tables. Unlike tableList, these are not read by load; only rollback
	 * loads them before use, while commit writes to them through createRBData and submit.
	 */
	private ArrayList<RollBackTable<?, ?>> rbDataTableList = new ArrayList<RollBackTable<?, ?>>();
	
	/**
	 * Set by rollbackToWorkitem and cleared at the end of rollback; commit checks it before
	 * deleteData, so a pending rollback wins if both flags are set.
	 */
	private boolean rollbackData = false;
	/**
	 * Stays -1 until rollbackToWorkitem receives a positive ID from the transaction table;
	 * rollback uses it as the target for every rollback table.
	 */
	private int rollbackTransactionID = -1;
	/**
	 * Set only by deleteInstance and never reset here, so every later commit on this object
	 * deletes instead of saving.
	 */
	private boolean deleteData = false;
	
	/**
	 * Package-visible and passed to every table and to the workitem container, so they all draw
	 * from the same OIDRef object.
	 */
	final OIDRef OID;
	
	public InstanceData(Long instanceID, Long OID) {
		// The Long is unboxed into a fresh OIDRef, so a null OID fails here with a
		// NullPointerException.
		this.OID = new OIDRef(OID.longValue());
		
		this.instanceID = instanceID;
		
		this.instance = new TInstance(instanceID, this.OID);
		this.node = new TNode(instanceID, this.OID);
		this.stepInfo = new TStepInfo(instanceID, this.OID);
		this.token = new TToken(instanceID, this.OID);
		this.workitemInfo = new TWorkitemInfo(instanceID, this.OID);
		this.timerEvent = new TTimerEvent(instanceID, this.OID);
		this.focusInstance = new TFocusInstance(instanceID, this.OID);
		this.focusedInstance = new TFocusedInstance(instanceID, this.OID);
		this.log = new TLog(instanceID, this.OID);
		this.transaction = new TTransaction(instanceID, this.OID);
		this.state = new TState(instanceID, this.OID);
		this.directTransition = new TDirectTransition(instanceID, this.OID);
		this.attachment = new TAttachment(instanceID, this.OID);
		this.eventLog = new TEventLog(instanceID, this.OID); 
		this.transitTo = new TTransitTo(instanceID, this.OID);
		this.auditRetLog = new TAuditRetLog(instanceID, this.OID);
		this.nodeParticipator = new TNodeParticipator(instanceID, this.OID);
		
		// The workitem container gets the shared OIDRef but not the instance ID; its methods below
		// receive workitem IDs from workitemInfo instead.
		this.workitemData = new WorkitemDataContainer(this.OID);
		
		// The order added here fixes the load and submit order of the current tables.
		this.tableList.add(instance);
		this.tableList.add(node);
		this.tableList.add(stepInfo);
		this.tableList.add(token);
		this.tableList.add(workitemInfo);
		this.tableList.add(timerEvent);
		this.tableList.add(focusInstance);
		this.tableList.add(focusedInstance);
		this.tableList.add(log);
		this.tableList.add(transaction);
		this.tableList.add(state);
		this.tableList.add(directTransition);
		this.tableList.add(attachment);
	    this.tableList.add(eventLog);
	    this.tableList.add(transitTo);
	    this.tableList.add(auditRetLog);
	    this.tableList.add(nodeParticipator);
		
		this.logRB = new TLogRB(instanceID, this.OID);
		this.nodeRB = new TNodeRB(instanceID, this.OID);
		this.tokenRB = new TTokenRB(instanceID, this.OID);
		this.workitemInfoRB = new TWorkitemInfoRB(instanceID, this.OID);
		this.timerEventRB = new TTimerEventRB(instanceID, this.OID);
		this.focusInstanceRB = new TFocusInstanceRB(instanceID, this.OID);
		this.focusedInstanceRB = new TFocusedInstanceRB(instanceID, this.OID);
		this.stateRB = new TStateRB(instanceID, this.OID);
		this.stepInfoRB = new TStepInfoRB(instanceID, this.OID);
		this.directTransitionRB = new TDirectTransitionRB(instanceID, this.OID);
	    this.attachmentRB = new TAttachmentRB(instanceID, this.OID);
	    this.transitToRB = new TTransitToRB(instanceID, this.OID);
	    this.nodeParticipatorRB = new TNodeParticipatorRB(instanceID, this.OID);
		
		// Mirrors the createRBData and rollback calls below, but only load, submit and deleteAll
		// go through this list.
		this.rbDataTableList.add(logRB);
		this.rbDataTableList.add(nodeRB);
		this.rbDataTableList.add(tokenRB);
		this.rbDataTableList.add(workitemInfoRB);
		this.rbDataTableList.add(timerEventRB);
		this.rbDataTableList.add(focusInstanceRB);
		this.rbDataTableList.add(focusedInstanceRB);
		this.rbDataTableList.add(stateRB);
		this.rbDataTableList.add(stepInfoRB);
		this.rbDataTableList.add(directTransitionRB);
		this.rbDataTableList.add(attachmentRB);
	    this.rbDataTableList.add(transitToRB);
	    this.rbDataTableList.add(nodeParticipatorRB);
	}
	
	/**
	 * 加载数据
	 * @param dbManager
	 * @throws Throwable
	 */
	public void load(IDBManager dbManager) throws Throwable {
		// The row lock is requested before any table is read, so every table below loads while the
		// instance row is locked.
		dbManager.setRowLock("BPM_Instance", "instanceID", this.instanceID);
		
		for(BPMTable<?> table : this.tableList) {
			table.load(dbManager);
		}
	}
	
	/**
	 * This helper and the four after it pass workitemInfo's current ID set, so they act only on
	 * the workitems that table holds when they are called.
	 */
	public void deleteUnfinishedWorkitemData(IDBManager dbManager) throws Throwable {
		this.workitemData.deleteUnfinishedData(dbManager, this.workitemInfo.getAllIDSet());
	}
	
	public void markUnfinishedWorkitemData(IDBManager dbManager, int recoverMarkID) throws Throwable {
		this.workitemData.markUnfinishedData(dbManager, this.workitemInfo.getAllIDSet(), recoverMarkID);
	}
	
	public TreeSet<Long> getMarkedWorkitemData(IDBManager dbManager, int recoverMarkID) throws Throwable {
		return this.workitemData.getMarkedData(dbManager, this.workitemInfo.getAllIDSet(), recoverMarkID);
	}
	
	public void removeUnfinishedWorkitemData(IDBManager dbManager) throws Throwable {
		this.workitemData.removeUnfinishedData(dbManager, this.workitemInfo.getAllIDSet());
	}
	
	public void recoverHidedWorkitemData(IDBManager dbManager) throws Throwable {
		this.workitemData.recoverHidedData(dbManager, this.workitemInfo.getAllIDSet());
	}
	
	/**
	 * Only eleven tables are split; instance, transaction, log, focusedInstance, attachment and
	 * eventLog are not handed to the virtual data.
	 */
	public VirtualInstanceData createVirtualInstanceData(int virtualID) {
		VirtualInstanceData virtualData = new VirtualInstanceData(this.instanceID, virtualID);
		virtualData.setNode(this.node.split(virtualID));
		virtualData.setStepInfo(this.stepInfo.split(virtualID));
		virtualData.setToken(this.token.split(virtualID));
		virtualData.setWorkitemInfo(this.workitemInfo.split(virtualID));
		virtualData.setTimerEvent(this.timerEvent.split(virtualID));
		virtualData.setFocusInstance(this.focusInstance.split(virtualID));
		virtualData.setState(this.state.split(virtualID));
		virtualData.setDirectTransition(this.directTransition.split(virtualID));
		virtualData.setAuditRetLog(this.auditRetLog.split(virtualID));
		virtualData.setTransitTo(this.transitTo.split(virtualID));
		virtualData.setNodeParticipator(this.nodeParticipator.split(virtualID));
		return virtualData;
	}

	/**
	 * The transaction table resolves how far to go back; a result of 0 or less leaves both fields
	 * untouched, so commit saves normally. Timer rows for the target transaction are removed at
	 * once, while the table rows change only in commit.
	 */
	public void rollbackToWorkitem(BPMContext context, Long recoverWorkitemID, Boolean removeCurrentWI) throws Throwable {
		int rollbackTransactionID = transaction.rollbackToWorkitem(context, recoverWorkitemID, removeCurrentWI);
		if (rollbackTransactionID > 0) {
			this.rollbackData = true;
			this.rollbackTransactionID = rollbackTransactionID;
			
			TimerProxy.removeNodeData(context.getDBManager(), this.instanceID, Integer.valueOf(rollbackTransactionID));
		}
	}
	
	/**
	 * Timer data is removed immediately, but the instance's table rows are deleted only when
	 * commit runs deleteInstanceData.
	 */
	public void deleteInstance(BPMContext context) throws Throwable {
		this.deleteData = true;
		
		TimerProxy.removeInstanceData(context.getDBManager(), this.instanceID);
	}
	
	/**
	 * Rollback tables are loaded here and not in load, since only this path reads their stored
	 * snapshots. After that, each one restores its current table to rollbackTransactionID.
	 */
	private void rollback(IDBManager dbManager) throws Throwable {
		for (RollBackTable<?, ?> rbTable : this.rbDataTableList) {
			rbTable.load(dbManager);
		}
		
		// reopen an ended instance
		if (instance.getData().getInstanceState() == 2) {
			instance.getData().setInstanceState(1);
			instance.getData().setEndTime(null);
			instance.getData().setCostTime(-1L);
		}
		
		// Drops the transaction table's record for the target transaction before the rollback
		// tables restore the other tables.
		this.transaction.deleteData(this.rollbackTransactionID);
		
		this.logRB.rollback(log, this.rollbackTransactionID);
		this.nodeRB.rollback(node, this.rollbackTransactionID);
		this.tokenRB.rollback(token, this.rollbackTransactionID);
		this.workitemInfoRB.rollback(workitemInfo, this.rollbackTransactionID);
		this.timerEventRB.rollback(timerEvent, this.rollbackTransactionID);
		this.focusInstanceRB.rollback(focusInstance, this.rollbackTransactionID);
		this.focusedInstanceRB.rollback(focusedInstance, this.rollbackTransactionID);
		this.stateRB.rollback(state, this.rollbackTransactionID);
		this.stepInfoRB.rollback(stepInfo, this.rollbackTransactionID);
		this.directTransitionRB.rollback(directTransition, this.rollbackTransactionID);
		this.attachmentRB.rollback(attachment, this.rollbackTransactionID);
		this.transitToRB.rollback(transitTo, this.rollbackTransactionID);
		this.nodeParticipatorRB.rollback(nodeParticipator, this.rollbackTransactionID);
		// Runs after workitemInfoRB has restored workitemInfo, so the workitem rollback gets the
		// ID set as it was restored, not as it was loaded.
		this.workitemData.rollback(dbManager, this.rollbackTransactionID, this.workitemInfo.getAllIDSet());
		
		// Current tables are submitted first and rollback tables second, the same order as a
		// normal commit.
		for (BPMTable<?> table : this.tableList) {
			table.submit(dbManager);
		}
		
		for (BPMTable<?> table : this.rbDataTableList) {
			table.submit(dbManager);
		}
		
		// Only the flag is cleared; rollbackTransactionID keeps its value.
		this.rollbackData = false;
	}
	
	private void deleteInstanceData(IDBManager dbManager) throws Throwable {
		// The workitem IDs are read before the current tables are deleted, so the workitem rows
		// can still be found.
		TreeSet<Long> allWorkitemID = this.workitemInfo.getAllIDSet();
		this.workitemData.deleteAll(dbManager, allWorkitemID);
		
		for (BPMTable<?> table : this.tableList) {
			table.deleteAll(dbManager);
		}
		
		for (RollBackTable<?, ?> table : this.rbDataTableList) {
			table.deleteAll(dbManager);
		}
	}
	
	/**
	 * Writes all pending changes through the context's DB manager. A rollback or delete request
	 * replaces the normal save and returns early, so no new transaction ID or rollback snapshot is
	 * created on those paths.
	 */
	public void commit(DefaultContext context) throws Throwable {
		IDBManager dbManager = context.getDBManager();
		
		if (this.rollbackData) {
			this.rollback(dbManager);
			return;
		}
		
		if (this.deleteData) {
			this.deleteInstanceData(dbManager);
			return;
		}
		
		// Before the save, the log table is brought in line with every new, modified or deleted
		// workitem; a workitem with none of these flags is skipped.
		ArrayList<RWorkitem> workitemList = this.workitemData.getWorkitemList();
		for (RWorkitem rWorkitem : workitemList) {
			if (rWorkitem.isNew() || rWorkitem.isModified()) {
				this.log.syncDataFromWorkitem(rWorkitem);
			} else if (rWorkitem.isDeleted()) {
				// A deleted workitem is stamped with the database's current time as its finish
				// time and state 4, and its participator data is dropped, before the log copies
				// it.
				rWorkitem.setFinishTime(new Timestamp(context.getDBManager().getCurTime()));
				rWorkitem.setWorkitemState(4);
				this.workitemData.deleteParticipatorData(rWorkitem.getWorkItemID());
				this.log.syncDataFromWorkitem(rWorkitem);
			}
		}

		// The instance table issues the ID under which this save is recorded. Each rollback table
		// then snapshots its current table under that ID, and a later rollback to this ID replays
		// those snapshots.
		int transactionID = this.instance.applyNewTransactionID();
		
		this.logRB.createRBData(this.log, transactionID);
		this.nodeRB.createRBData(this.node, transactionID);
		this.tokenRB.createRBData(this.token, transactionID);
		this.workitemInfoRB.createRBData(this.workitemInfo, transactionID);
		this.timerEventRB.createRBData(this.timerEvent, transactionID);
		this.focusInstanceRB.createRBData(this.focusInstance, transactionID);
		this.focusedInstanceRB.createRBData(this.focusedInstance, transactionID);
		this.stateRB.createRBData(this.state, transactionID);
		this.stepInfoRB.createRBData(this.stepInfo, transactionID);
		this.directTransitionRB.createRBData(this.directTransition, transactionID);
		this.attachmentRB.createRBData(this.attachment, transactionID);
		this.transitToRB.createRBData(this.transitTo, transactionID);
		this.nodeParticipatorRB.createRBData(this.nodeParticipator, transactionID);
		
		// Current tables are submitted before the rollback tables, and the workitem container is
		// submitted last with the same transaction ID.
		for(BPMTable<?> table : tableList) {
			table.submit(dbManager);
		}
		
		for(BPMTable<?> table : rbDataTableList) {
			table.submit(dbManager);
		}
		
		this.workitemData.submit(dbManager, transactionID);
	}

	/**
	 * The getters return the live table objects; commit submits whatever is changed through them.
	 */
	public Long getInstanceID() {
		return instanceID;
	}

	public TInstance getInstance() {
		return instance;
	}

	public TFocusedInstance getFocusedInstance() {
		return focusedInstance;
	}

	public TTransaction getTransaction() {
		return transaction;
	}

	public TFocusInstance getFocusInstance() {
		return focusInstance;
	}

	public TToken getToken() {
		return token;
	}

	public TWorkitemInfo getWorkitemInfo() {
		return workitemInfo;
	}

	public TDirectTransition getDirectTransition() {
		return directTransition;
	}

	public TLog getLog() {
		return log;
	}

	public WorkitemDataContainer getWorkitemData() {
		return workitemData;
	}

	public TState getState() {
		return state;
	}

	public TStepInfo getStepInfo() {
		return stepInfo;
	}

	public TNode getNode() {
		return node;
	}

	public TTimerEvent getTimerEvent() {
		return timerEvent;
	}

	public TAttachment getAttachment() {
		return attachment;
	}

	public TEventLog getEventLog() {
		return eventLog;
	}
	
	public TTransitTo getTransitTo() {
		return transitTo;
	}

	public TNodeParticipator getNodeParticipator() {
		return nodeParticipator;
	}
}
