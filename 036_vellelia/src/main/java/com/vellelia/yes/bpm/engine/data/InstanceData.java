/*
 * Holds every database table object for one process instance and decides how their pending changes
 * reach the database. The constructor builds each table with the same instance ID and the same
 * OIDRef object, then registers them in two lists: working tables in tableList and rollback tables
 * in rbDataTableList. Callers change tables through the getters, or mark the instance with
 * rollbackToWorkitem or deleteInstance. commit then does exactly one of three things: a rollback,
 * a full delete, or a normal save that records rollback data under a new transaction ID. load
 * takes a row lock on the instance before reading it.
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
import com.vellelia.yes.bpm.engine.data.table.TRefDoc;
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

	private final Long instanceID;
	/**
	 * One OIDRef object is built per instance and passed to every table and to the workitem
	 * container, so they all hold the same reference. The field is package-private rather than
	 * private.
	 */
	final OIDRef OID;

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
	private TRefDoc refDoc;
	private TNodeParticipator nodeParticipator;
	private TAuditRetLog auditRetLog;

	private WorkitemDataContainer workitemData;
	/**
	 * Registration order in the constructor is the order used by every submit and deleteAll loop
	 * below. It holds 18 tables.
	 */
	private ArrayList<BPMTable<?>> tableList = new ArrayList<BPMTable<?>>();

	private TLogRB logRB;
	private TNodeRB nodeRB;
	private TTokenRB tokenRB;
	private TWorkitemInfoRB workitemInfoRB;
	private TTimerEventRB timerEventRB;
	private TFocusInstanceRB focusInstanceRB;
	private TFocusedInstanceRB focusedInstanceRB;
	private TStateRB stateRB;
	private TStepInfoRB stepInfoRB;
	private TDirectTransitionRB directTransitionRB;
	private TAttachmentRB attachmentRB;
	private TTransitToRB transitToRB;
	private TNodeParticipatorRB nodeParticipatorRB;

	/**
	 * Holds 13 rollback tables, one per working table that commit snapshots. instance,
	 * transaction, eventLog, refDoc and auditRetLog have no rollback partner, so a rollback never
	 * restores them from stored data.
	 */
	private ArrayList<RollBackTable<?, ?>> rbDataTableList = new ArrayList<RollBackTable<?, ?>>();
	/**
	 * commit checks this before deleteData, so a pending rollback runs and a pending delete stays
	 * set and waits for a later commit.
	 */
	private boolean rollbackData = false;
	/**
	 * Stays -1 until rollbackToWorkitem receives a positive transaction number. rollback() clears
	 * the flag but leaves this value as it is.
	 */
	private int rollbackTransactionID = -1;
	/**
	 * Set by deleteInstance and never cleared in this class.
	 */
	private boolean deleteData = false;

	/**
	 * Only builds in-memory objects and reads nothing from the database. Loading is left to load()
	 * and to the tables' own methods.
	 */
	public InstanceData(Long instanceID, Long oid) {
		this.OID = new OIDRef(oid);
		this.instanceID = instanceID;

		this.instance = new TInstance(instanceID, OID);
		this.node = new TNode(instanceID, OID);
		this.stepInfo = new TStepInfo(instanceID, OID);

		this.token = new TToken(instanceID, OID);
		this.workitemInfo = new TWorkitemInfo(instanceID, OID);
		this.timerEvent = new TTimerEvent(instanceID, OID);
		this.focusInstance = new TFocusInstance(instanceID, OID);
		this.focusedInstance = new TFocusedInstance(instanceID, OID);
		this.log = new TLog(instanceID, OID);
		this.transaction = new TTransaction(instanceID, OID);
		this.state = new TState(instanceID, OID);
		this.directTransition = new TDirectTransition(instanceID, OID);
		this.attachment = new TAttachment(instanceID, OID);
		this.eventLog = new TEventLog(instanceID, OID);
		this.refDoc = new TRefDoc(instanceID, OID);
		this.transitTo = new TTransitTo(instanceID, OID);
		this.auditRetLog = new TAuditRetLog(instanceID, OID);
		this.nodeParticipator = new TNodeParticipator(instanceID, OID);

		// The workitem container gets the OIDRef but no instance ID. Every operation on it below
		// is given its own workitem ID set, taken from workitemInfo.
		this.workitemData = new WorkitemDataContainer(OID);

		this.tableList.add(this.instance);
		this.tableList.add(this.node);
		this.tableList.add(this.stepInfo);
		this.tableList.add(this.token);
		this.tableList.add(this.workitemInfo);
		this.tableList.add(this.timerEvent);
		this.tableList.add(this.focusInstance);
		this.tableList.add(this.focusedInstance);
		this.tableList.add(this.log);
		this.tableList.add(this.transaction);
		this.tableList.add(this.state);
		this.tableList.add(this.directTransition);
		this.tableList.add(this.attachment);
		this.tableList.add(this.eventLog);
		this.tableList.add(this.refDoc);
		this.tableList.add(this.transitTo);
		this.tableList.add(this.auditRetLog);
		this.tableList.add(this.nodeParticipator);

		logRB = new TLogRB(instanceID, OID);
		nodeRB = new TNodeRB(instanceID, OID);
		tokenRB = new TTokenRB(instanceID, OID);
		workitemInfoRB = new TWorkitemInfoRB(instanceID, OID);
		timerEventRB = new TTimerEventRB(instanceID, OID);
		focusInstanceRB = new TFocusInstanceRB(instanceID, OID);
		focusedInstanceRB = new TFocusedInstanceRB(instanceID, OID);
		stateRB = new TStateRB(instanceID, OID);
		stepInfoRB = new TStepInfoRB(instanceID, OID);
		directTransitionRB = new TDirectTransitionRB(instanceID, OID);
		attachmentRB = new TAttachmentRB(instanceID, OID);
		transitToRB = new TTransitToRB(instanceID, OID);
		nodeParticipatorRB = new TNodeParticipatorRB(instanceID, OID);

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
	 * The row lock is taken before the read. Two callers working on the same instance ID then wait
	 * on each other instead of both loading and later submitting over each other. Only the
	 * instance table is loaded here.
	 */
	public void load(IDBManager dbManager) throws Throwable {
		// for concurrency
		dbManager.setRowLock("BPM_Instance", "instanceID", instanceID);

		instance.load(dbManager);
	}

	/**
	 * The five workitem helpers from here on share one pattern. Each fetches a fresh ID set from
	 * workitemInfo, then passes it to the matching WorkitemDataContainer operation.
	 */
	public void deleteUnfinishedWorkitemData(IDBManager dbManager) throws Throwable {
		TreeSet<Long> allIDSet = workitemInfo.getAllIDSet(dbManager);
		workitemData.deleteUnfinishedData(dbManager, allIDSet);
	}

	public void markUnfinishedWorkitemData(IDBManager dbManager, int value) throws Throwable {
		TreeSet<Long> allIDSet = workitemInfo.getAllIDSet(dbManager);
		workitemData.markUnfinishedData(dbManager, allIDSet, value);
	}

	public TreeSet<Long> getMarkedWorkitemData(IDBManager dbManager, int value) throws Throwable {
		TreeSet<Long> allIDSet = workitemInfo.getAllIDSet(dbManager);
		return workitemData.getMarkedData(dbManager, allIDSet, value);
	}

	public void removeUnfinishedWorkitemData(IDBManager dbManager) throws Throwable {
		TreeSet<Long> allIDSet = workitemInfo.getAllIDSet(dbManager);
		workitemData.removeUnfinishedData(dbManager, allIDSet);
	}

	public void recoverHidedWorkitemData(IDBManager dbManager) throws Throwable {
		TreeSet<Long> allIDSet = workitemInfo.getAllIDSet(dbManager);
		workitemData.recoverHidedData(dbManager, allIDSet);
	}

	/**
	 * Splits 11 tables by count into the new VirtualInstanceData. instance, transaction, log,
	 * focusedInstance, attachment, eventLog and refDoc are not split, and refDoc, eventLog and
	 * auditRetLog have no matching setter call.
	 */
	public VirtualInstanceData createVirtualInstanceData(int count) {
		VirtualInstanceData virtualInstanceData = new VirtualInstanceData(this.instanceID, count);

		virtualInstanceData.setNode(node.split(count));
		virtualInstanceData.setStepInfo(stepInfo.split(count));

		virtualInstanceData.setToken(token.split(count));
		virtualInstanceData.setWorkitemInfo(workitemInfo.split(count));
		virtualInstanceData.setTimerEvent(timerEvent.split(count));
		virtualInstanceData.setFocusInstance(focusInstance.split(count));

		virtualInstanceData.setState(state.split(count));
		virtualInstanceData.setDirectTransition(directTransition.split(count));

		virtualInstanceData.setAuditRetLog(auditRetLog.split(count));
		virtualInstanceData.setTransitTo(transitTo.split(count));
		virtualInstanceData.setNodeParticipator(nodeParticipator.split(count));

		return virtualInstanceData;
	}

	/**
	 * Only asks the transaction table which transaction to return to, and removes timer data for
	 * that transaction right away. The table rollback itself waits until commit. If the returned
	 * number is 0 or negative, nothing is marked and no timer data is removed.
	 */
	public void rollbackToWorkitem(BPMContext context, Long workitemID, Boolean isSubProcess) throws Throwable {
		IDBManager dbManager = context.getDBManager();
		int rollbackTransaction = this.transaction.rollbackToWorkitem(context, workitemID, isSubProcess, dbManager);
		if (rollbackTransaction > 0) {
			this.rollbackData = true;
			this.rollbackTransactionID = rollbackTransaction;

			TimerProxy.removeNodeData(dbManager, this.instanceID, rollbackTransaction);
		}
	}

	/**
	 * Timer data is removed at once through the context's DB manager. All other rows are deleted
	 * only when commit reaches deleteInstanceData, and only if no rollback is pending at that
	 * time.
	 */
	public void deleteInstance(BPMContext context) throws Throwable {
		this.deleteData = true;
		TimerProxy.removeInstanceData(context.getDBManager(), this.instanceID);
	}

	/**
	 * Rollback data must be loaded before the per-table rollback calls below, since those calls
	 * restore from it.
	 */
	private void rollback(IDBManager dbManager) throws Throwable {
		// load roll back data
		for (RollBackTable<?, ?> table : this.rbDataTableList) {
			table.load(dbManager);
		}

		// reset a finished instance (state 2) to running (state 1)
		if (this.instance.getData().getInstanceState() == 2) {
			this.instance.getData().setInstanceState(1);
			this.instance.getData().setEndTime(null);
			this.instance.getData().setCostTime(-1L);
		}

		// Each rollback table is paired with its working table and given the same transaction ID.
		// Every restore therefore targets the same point in history.
		this.transaction.deleteData(this.rollbackTransactionID, dbManager);
		this.logRB.rollback(this.log, this.rollbackTransactionID, dbManager);
		this.nodeRB.rollback(this.node, this.rollbackTransactionID, dbManager);
		this.tokenRB.rollback(this.token, this.rollbackTransactionID, dbManager);
		this.workitemInfoRB.rollback(this.workitemInfo, this.rollbackTransactionID, dbManager);
		this.timerEventRB.rollback(this.timerEvent, this.rollbackTransactionID, dbManager);
		this.focusInstanceRB.rollback(this.focusInstance, this.rollbackTransactionID, dbManager);
		this.focusedInstanceRB.rollback(this.focusedInstance, this.rollbackTransactionID, dbManager);
		this.stateRB.rollback(this.state, this.rollbackTransactionID, dbManager);
		this.stepInfoRB.rollback(this.stepInfo, this.rollbackTransactionID, dbManager);
		this.directTransitionRB.rollback(this.directTransition, this.rollbackTransactionID, dbManager);
		this.attachmentRB.rollback(this.attachment, this.rollbackTransactionID, dbManager);
		this.transitToRB.rollback(this.transitTo, this.rollbackTransactionID, dbManager);
		this.nodeParticipatorRB.rollback(this.nodeParticipator, this.rollbackTransactionID, dbManager);

		// The ID set is taken after workitemInfoRB has rolled back workitemInfo.
		TreeSet<Long> allIDSet = workitemInfo.getAllIDSet(dbManager);
		this.workitemData.rollback(dbManager, this.rollbackTransactionID, allIDSet);

		// submit all bpm data table
		for (BPMTable<?> table : this.tableList) {
			table.submit(dbManager);
		}
		// submit all roll back data table
		for (RollBackTable<?, ?> table : this.rbDataTableList) {
			table.submit(dbManager);
		}

		this.rollbackData = false;
	}

	private void deleteInstanceData(IDBManager dbManager) throws Throwable {
		// The ID set is taken before the loop runs workitemInfo.deleteAll, and workitem data is
		// removed before any table.
		TreeSet<Long> allIDSet = workitemInfo.getAllIDSet(dbManager);
		this.workitemData.deleteAll(dbManager, allIDSet);
		// delete all bpm data
		for (BPMTable<?> table : this.tableList) {
			table.deleteAll(dbManager);
		}
		// remove all roll back data
		for (RollBackTable<?, ?> table : this.rbDataTableList) {
			table.deleteAll(dbManager);
		}
	}

	/**
	 * Exactly one branch runs: rollback, delete, or normal save, in that order of priority. The
	 * first two return early, so neither gets a new transaction ID.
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

		// sync log data from changed workitems
		for (RWorkitem data : this.workitemData.getWorkitemList()) {
			RWorkitem workitem = data;
			if (!workitem.isNew() && !workitem.isModified()) {
				if (workitem.isDeleted()) {
					workitem.setFinishTime(new Timestamp(context.getDBManager().getCurTime()));
					workitem.setWorkitemState(4);
					this.workitemData.deleteParticipatorData(workitem.getWorkItemID());
					this.log.syncDataFromWorkitem(workitem, context.getDBManager());
				}
				continue;
			}

			this.log.syncDataFromWorkitem(workitem, context.getDBManager());
		}

		// The instance table supplies the ID, and every rollback snapshot below is filed under it.
		// rollbackToWorkitem can later return to this save point.
		int transactionID = this.instance.applyNewTransactionID();
		// record roll back data for this transaction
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

		// submit all data to db
		for (BPMTable<?> table : this.tableList) {
			table.submit(dbManager);
		}
		// submit all roll back data to db
		for (RollBackTable<?, ?> table : this.rbDataTableList) {
			table.submit(dbManager);
		}

		// Workitem data is submitted last, tagged with the same transaction ID as the rollback
		// snapshots.
		this.workitemData.submit(dbManager, transactionID);
	}

	public Long getInstanceID() {
		return this.instanceID;
	}

	/**
	 * The getters return the live table objects held here, so a caller's changes are what the next
	 * commit submits.
	 */
	public TInstance getInstance() {
		return this.instance;
	}

	public TFocusedInstance getFocusedInstance() {
		return this.focusedInstance;
	}

	public TTransaction getTransaction() {
		return this.transaction;
	}

	public TFocusInstance getFocusInstance() {
		return this.focusInstance;
	}

	public TToken getToken() {
		return this.token;
	}

	public TWorkitemInfo getWorkitemInfo() {
		return this.workitemInfo;
	}

	public TDirectTransition getDirectTransition() {
		return this.directTransition;
	}

	public TLog getLog() {
		return this.log;
	}

	public WorkitemDataContainer getWorkitemData() {
		return this.workitemData;
	}

	public TState getState() {
		return this.state;
	}

	public TStepInfo getStepInfo() {
		return this.stepInfo;
	}

	public TNode getNode() {
		return this.node;
	}

	public TRefDoc getRefDoc() {
		return this.refDoc;
	}

	public TTimerEvent getTimerEvent() {
		return this.timerEvent;
	}

	public TAttachment getAttachment() {
		return this.attachment;
	}

	public TEventLog getEventLog() {
		return this.eventLog;
	}

	public TTransitTo getTransitTo() {
		return this.transitTo;
	}

	public TNodeParticipator getNodeParticipator() {
		return this.nodeParticipator;
	}
}
