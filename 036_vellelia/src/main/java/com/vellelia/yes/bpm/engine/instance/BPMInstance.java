/*
 * Drives one workflow instance through its lifecycle: start, end, kill, pause, resume, revive,
 * restart, recall and reset to the begin node, plus firing timers and syncing with linked
 * instances. Each operation edits the instance row held in InstanceData (state code, start and end
 * time, cost time) and clears or marks workitem rows. It then looks up the process definition by
 * the row's process key and version, lets a template swap in its event collection, and evaluates
 * the named event action through the context's mid parser. Running the flow is delegated to
 * VirtualInstance objects: the main flow under key -1 and one per inline node under that node's
 * ID, all built at construction. Start, end and kill also push the change to linked instances, and
 * each finishes by running a MonitorProxy with a matching callback.
 */
package com.vellelia.yes.bpm.engine.instance;

import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.bpm.engine.data.InstanceData;
import com.vellelia.yes.bpm.engine.data.row.RFocusInstance;
import com.vellelia.yes.bpm.engine.data.row.RFocusedInstance;
import com.vellelia.yes.bpm.engine.data.row.RInstance;
import com.vellelia.yes.bpm.engine.data.row.RLog;
import com.vellelia.yes.bpm.engine.data.row.RWorkitemInfo;
import com.vellelia.yes.bpm.engine.data.virtual.VirtualInstanceData;
import com.vellelia.yes.bpm.engine.node.ExecInline;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.bpm.engine.node.ExecUserTask;
import com.vellelia.yes.bpm.interpreter.NodeFactoryProxy;
import com.vellelia.yes.bpm.monitor.MonitorProxy;
import com.vellelia.yes.bpm.timer.BaseTimerData;
import com.vellelia.yes.bpm.timer.TimerData4Node;
import com.vellelia.yes.bpm.timer.TimerData4Workitem;
import com.vellelia.yes.bpm.timer.TimerProxy;
import com.vellelia.yes.bpm.workitem.WorkitemUtil;
import com.vellelia.yigo.bpm.Instance;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.bpm.dev.IWorkflowHook;
import com.vellelia.yigo.bpm.dev.Spoon;
import com.vellelia.yigo.bpm.dev.Template;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.event.MetaEventCollection;
import com.vellelia.yigo.meta.bpm.process.event.MetaEventItem;
import com.vellelia.yigo.meta.bpm.process.expand.MetaExpand;
import com.vellelia.yigo.meta.bpm.process.node.MetaEnd;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.document.Document;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.TreeSet;

/**
 * Only code in this package can construct one. Within this class, instances of linked processes
 * are obtained through BPMInstanceFactory.getBPMInstance, each with its own context.
 */
public class BPMInstance implements Instance {
	
	/**
	 * Virtual instance for the top-level flow, also stored in instanceMap under key -1.
	 */
	private VirtualInstance mainInstance = null;
	/**
	 * Rows of this instance, loaded through an IDBManager. The main flow's VirtualInstanceData is
	 * created from it, and every lifecycle method below edits it.
	 */
	InstanceData instanceData = null;
	
	/**
	 * Maps an inline node ID to the VirtualInstance running that inline flow, with -1 for the main
	 * flow. syncInstance, execTimerItem and getNodeByID call a method on the looked-up value
	 * directly, so an ID with no entry makes them throw a NullPointerException.
	 */
	private HashMap<Integer, VirtualInstance> instanceMap = new HashMap<Integer, VirtualInstance>();
	/**
	 * Expression from the process definition that killInstance evaluates. It is skipped when null
	 * or empty.
	 */
	private String killInstanceTrigger = "";
	
	/**
	 * Resolves the definition from the process key and version stored on the instance row, so the
	 * instance runs against that recorded version. updateSubData can change both while the state
	 * is 0. After init, the context document is bound to the row's form key and OID.
	 */
	BPMInstance(InstanceData instanceData, NodeFactoryProxy nodeFactoryProxy, BPMContext bpmContext) throws Throwable {
		this.instanceData = instanceData;
		String processKey = this.instanceData.getInstance().getData().getProcessKey();
		Integer verID = this.instanceData.getInstance().getData().getVerID();
		
		MetaProcess metaProcess = BPMUtil.getProcessDefinationBy(bpmContext.getVE(), processKey, verID);

		this.init(metaProcess, nodeFactoryProxy, bpmContext);		
		this.setContextDocument(bpmContext);
	}

	private void init(MetaProcess process, NodeFactoryProxy nodeFactoryProxy, BPMContext bpmContext) throws Throwable {
		// The -1 here marks the main flow, matching the instanceMap key and the inline node ID -1
		// written to end-log rows.
		VirtualInstanceData virtualInstanceData = this.instanceData.createVirtualInstanceData(-1);
		this.mainInstance = new VirtualInstance(process, nodeFactoryProxy, virtualInstanceData, this, bpmContext);
		this.mainInstance.checkAndCreateNodeData(bpmContext.getDBManager());
		this.instanceMap.put(-1, this.mainInstance);
		
		// Only nodes of the main flow are scanned, so an inline node inside an inline flow is not
		// registered by this loop. putInstanceMap lets other code register such flows.
		for (ExecNode node : this.mainInstance) {
			if (node instanceof ExecInline) {
				VirtualInstance inlineInstance = ((ExecInline)node).initInlineInstance(nodeFactoryProxy, bpmContext);
				inlineInstance.checkAndCreateNodeData(bpmContext.getDBManager());
				this.instanceMap.put(node.getID(), inlineInstance);
			}
		}
		
		this.killInstanceTrigger = process.getKillInstanceTrigger();
	}
	
	/**
	 * Registers the flow for an inline node. A second call with the same ID replaces the earlier
	 * entry.
	 */
	public void putInstanceMap(int inlineNodeID, VirtualInstance virtualInstance) {
		this.instanceMap.put(inlineNodeID, virtualInstance);
	}
	
	/**
	 * Loads the rows first and then re-checks node data on every registered flow, including flows
	 * added through putInstanceMap after construction.
	 */
	public void loadData(IDBManager dbManager) throws Throwable {		
		this.instanceData.load(dbManager);		
		for (VirtualInstance vi : this.instanceMap.values()) {
			vi.checkAndCreateNodeData(dbManager);
		}
	}
	
	/**
	 * Binds the context's document to the business document named by the instance row's form key
	 * and OID. syncInstance calls this again on the context it receives.
	 */
	private void setContextDocument(BPMContext bpmContext) throws Throwable {
		BPMContext.setDoc(bpmContext, instanceData.getInstance().getData().getFormKey(), instanceData.getInstance().getData().getOID());
	}
	
	public void startInstance(BPMContext bpmContext) throws Throwable {
		// Start time comes from the database clock. end and kill compute cost time against the
		// same clock.
		long curTime = bpmContext.getDBManager().getCurTime();
		this.instanceData.getInstance().getData().setStartTime(new Timestamp(curTime));
		
		MetaProcess metaProcess = BPMUtil.getProcessByInstance(bpmContext, bpmContext.getActiveBPMInstance());
		Document doc = bpmContext.getDocument();
		MetaTable table = bpmContext.getDataObject().getMainTable();
		// Writes the current user into the Submitter field of row 0 of the main table. This
		// happens only when the data object has a main table, a document is loaded, and the table
		// declares a submitter column.
		if (table != null && doc != null && table.getSUBMITTER() != null){
			doc.get(table.getKey()).setLong(0, "Submitter", bpmContext.getCurUserID());
		}
		
		// Runs the main flow first. The workflow hook is then found by the path in the main flow's
		// expand settings, or by an empty path when there are none, and its check runs only if
		// BPMUtil returns a hook.
		this.mainInstance.startInstance(bpmContext);
		
		String workFlowHookPath = "";
		MetaExpand expand = this.mainInstance.getExpand();
		if (expand != null) {
			workFlowHookPath = expand.getWorkFlowHookPath();
		}
		IWorkflowHook workFlowHook = BPMUtil.getWorkFlowHook(bpmContext.getVE(), workFlowHookPath);
		if (workFlowHook != null) {
			workFlowHook.startInstanceCheck(bpmContext);
		}
		
		// State 2 is the value end() sets, and it is kept if already present. Any other state
		// becomes 1.
		if (this.instanceData.getInstance().getData().getInstanceState() != 2) {
			this.instanceData.getInstance().getData().setInstanceState(1);
		}
		
		// Each instance linked with trigger type 1 is loaded under its own context, synced with
		// this instance, and saved before the next one is handled.
		for (Long focusedInstanceID : this.instanceData.getFocusedInstance().getFocusedInstanceIDList(1, bpmContext.getDBManager())) {
			BPMContext focusedInstanceContext = BPMContext.getBPMContext(bpmContext, focusedInstanceID);
			BPMInstance newNestedInstance = BPMInstanceFactory.getBPMInstance(focusedInstanceContext, focusedInstanceID);
			newNestedInstance.syncInstance(focusedInstanceContext, this.getInstanceID());
			focusedInstanceContext.getInstanceDataContainer().save();
		}
		
		// Monitor type 1 with StartMonitorCallback. end and kill use type 2.
		MonitorProxy monitorProxy = new MonitorProxy(1, bpmContext, metaProcess, null, new StartMonitorCallback(this));
		monitorProxy.process();
	}
	
	/**
	 * Ends the instance normally and returns the main flow's end node. The row must carry a start
	 * time, because cost time is computed from it.
	 */
	public MetaEnd end(BPMContext bpmContext) throws Throwable {
		// State before ending, passed to the monitor callback.
		int oldState = this.instanceData.getInstance().getData().getInstanceState();
		
		// Unfinished workitems are marked with 2 and then deleted. revive recovers hidden
		// workitems and rebuilds timers for those marked 2.
		this.instanceData.markUnfinishedWorkitemData(bpmContext.getDBManager(), 2);
		this.instanceData.deleteUnfinishedWorkitemData(bpmContext.getDBManager());
		
		long curTime = bpmContext.getDBManager().getCurTime();
		Timestamp curTimestamp = new Timestamp(curTime);
		Timestamp startTime = this.instanceData.getInstance().getData().getStartTime();
		this.instanceData.getInstance().getData().setEndTime(curTimestamp);
		this.instanceData.getInstance().getData().setInstanceState(2);
		// Cost time is in whole seconds, truncated. For example, a start at 10:00:00.000 and an
		// end at 10:01:30.900 give 90900 / 1000 = 90.
		this.instanceData.getInstance().getData().setCostTime((curTimestamp.getTime() - startTime.getTime()) / 1000);
		
		// Same sync loop as in startInstance, but for links with trigger type 2.
		for (Long focusedInstanceID : this.instanceData.getFocusedInstance().getFocusedInstanceIDList(2, bpmContext.getDBManager())) {
			BPMContext focusedInstanceContext = BPMContext.getBPMContext(bpmContext, focusedInstanceID);
			BPMInstance nestedInstance = BPMInstanceFactory.getBPMInstance(focusedInstanceContext, focusedInstanceID);
			nestedInstance.syncInstance(focusedInstanceContext, this.getInstanceID());
			focusedInstanceContext.getInstanceDataContainer().save();
		}
				
		RInstance instance = this.instanceData.getInstance().getData();
		MetaProcess metaProcess = BPMUtil.getProcessDefinationBy(bpmContext.getVE(), instance.getProcessKey(), instance.getVerID());
		MetaEventCollection eventCollection = metaProcess.getEventCollection();	
		// Event lookup shared by all lifecycle methods. The definition's collection is replaced by
		// the template's only when the template marks the Spoon. An unmarked Spoon keeps the
		// definition's collection even if the template returned one.
		Template template = BPMUtil.getTemplate(bpmContext.getVE());
		if (template != null) {
			Spoon spoon = new Spoon();
			MetaEventCollection curTemplateEventCollection = template.getEventCollection(bpmContext, metaProcess, spoon);
			if (spoon.isMarked()) {
				eventCollection = curTemplateEventCollection;
			}
		}
		
		if (eventCollection != null) {
			// No action runs when the collection has no End item. When present, the action is
			// evaluated by the context's mid parser.
			MetaEventItem eventItem = eventCollection.get("End");
			if (eventItem != null) {	
				bpmContext.getMidParser().eval(0, eventItem.getAction(), null, null);
			}
		}
		
		// Writes an end-node log row only when the BPM setting enables it; see addEndLog.
		this.addEndLog(bpmContext);
		
		MonitorProxy monitorProxy = new MonitorProxy(2, bpmContext, metaProcess, null, new EndMonitorCallback(this, startTime, curTimestamp, oldState));
		monitorProxy.process();
		
		return this.mainInstance.getEndNode();
	}
	
	/**
	 * Appends a finished log row for the main flow's end node. killInstance calls this too, so a
	 * killed instance can also get an end-node row.
	 */
	private void addEndLog(BPMContext bpmContext) throws Throwable {
		MetaSetting setting = bpmContext.getVE().getMetaFactory().getSetting();	
		MetaBPMSetting metaBPMSetting = setting.getBPMSetting();
		
		this.instanceData.getLog().getLogByWID(-1L, bpmContext.getDBManager());
		// No row is written when the BPM setting is missing or CreateLog4EndNode is off.
		if (metaBPMSetting != null && metaBPMSetting.getCreateLog4EndNode()) {
			long curTime = bpmContext.getDBManager().getCurTime();
			Timestamp curTimestamp = new Timestamp(curTime);
			RLog newLog = new RLog(this.getInstanceID());
			
			// Log ID and log index come from two separate counters on the main flow. Inline node
			// -1 and workitem ID -1 tie the row to the main flow and to no workitem.
			newLog.setLogID(mainInstance.applyNewLogID());
			newLog.setInlineNodeID(-1);
			newLog.setCreatTime(curTimestamp);
			newLog.setLogIndex(this.mainInstance.applyNewLogIndexID());
			newLog.setNodeID(this.mainInstance.getEndNode().getID());
			newLog.setAuditResult(1);
			newLog.setFinishTime(curTimestamp);
			newLog.setOperatorID(bpmContext.getCurUserID());
			newLog.setWorkitemName(this.mainInstance.getEndNode().getCaption());
			newLog.setWorkitemState(2);
			newLog.setWorkitemID(-1L);	

			this.instanceData.getLog().addRow(newLog);			
		}
	}
	
	/**
	 * Reverses end(): it restores hidden workitems, clears the end time, sets the state back to 1
	 * and sets cost time to -1. It then runs the Revive action and rebuilds timers for workitems
	 * that end() marked with 2.
	 */
	public void revive(BPMContext bpmContext) throws Throwable {
		this.instanceData.recoverHidedWorkitemData(bpmContext.getDBManager());
		this.instanceData.getInstance().getData().setEndTime(null);
		this.instanceData.getInstance().getData().setInstanceState(1);
		this.instanceData.getInstance().getData().setCostTime(-1L);
		
		RInstance instance = this.instanceData.getInstance().getData();
		MetaProcess metaProcess = BPMUtil.getProcessDefinationBy(bpmContext.getVE(), instance.getProcessKey(), instance.getVerID());
		MetaEventCollection eventCollection = metaProcess.getEventCollection();	
		Template template = BPMUtil.getTemplate(bpmContext.getVE());
		if (template != null) {
			Spoon spoon = new Spoon();
			MetaEventCollection curTemplateEventCollection = template.getEventCollection(bpmContext, metaProcess, spoon);
			if (spoon.isMarked()) {
				eventCollection = curTemplateEventCollection;
			}
		}
		
		if (eventCollection != null) {
			MetaEventItem eventItem = eventCollection.get("Revive");
			if (eventItem != null) {	
				bpmContext.getMidParser().eval(0, eventItem.getAction(), null, null);
			}
		}
		
		this.resetTimeoutData(bpmContext, this.instanceData.getMarkedWorkitemData(bpmContext.getDBManager(), 2));
	}
	
	/**
	 * Removes unfinished workitems, tokens, step info, timer events, node rows and workitem info,
	 * resets the instance row, and runs the main flow again with state 1. The Restart action runs
	 * only after the flow has started.
	 */
	public void restartInstance(BPMContext bpmContext) throws Throwable {
		this.instanceData.removeUnfinishedWorkitemData(bpmContext.getDBManager());
		this.instanceData.getInstance().resetData4Restart();
		this.instanceData.getToken().removeAll(bpmContext.getDBManager());
		this.instanceData.getStepInfo().removeAll(bpmContext.getDBManager());
		this.instanceData.getTimerEvent().removeAll(bpmContext.getDBManager());
		this.instanceData.getNode().removeAll(bpmContext.getDBManager());
		this.instanceData.getWorkitemInfo().removeAll(bpmContext.getDBManager());
		
		this.instanceData.getInstance().getData().setInstanceState(1);
		this.mainInstance.startInstance(bpmContext);
		
		RInstance instance = this.instanceData.getInstance().getData();
		MetaProcess metaProcess = BPMUtil.getProcessDefinationBy(bpmContext.getVE(), instance.getProcessKey(), instance.getVerID());
		MetaEventCollection eventCollection = metaProcess.getEventCollection();	
		Template template = BPMUtil.getTemplate(bpmContext.getVE());
		if (template != null) {
			Spoon spoon = new Spoon();
			MetaEventCollection curTemplateEventCollection = template.getEventCollection(bpmContext, metaProcess, spoon);
			if (spoon.isMarked()) {
				eventCollection = curTemplateEventCollection;
			}
		}

		if (eventCollection != null) {
			MetaEventItem eventItem = eventCollection.get("Restart");
			if (eventItem != null) {				
				bpmContext.getMidParser().eval(0, eventItem.getAction(), null, null);
			}
		}
	}
	
	/**
	 * Does the same clearing as restartInstance but does not run the flow again. The state goes to
	 * 0 and only the Recall action runs.
	 */
	public void recallInstance(BPMContext bpmContext) throws Throwable {
		this.instanceData.removeUnfinishedWorkitemData(bpmContext.getDBManager());
		this.instanceData.getInstance().resetData4Restart();
		this.instanceData.getToken().removeAll(bpmContext.getDBManager());
		this.instanceData.getStepInfo().removeAll(bpmContext.getDBManager());
		this.instanceData.getTimerEvent().removeAll(bpmContext.getDBManager());
		this.instanceData.getNode().removeAll(bpmContext.getDBManager());
		this.instanceData.getWorkitemInfo().removeAll(bpmContext.getDBManager());
		
		this.instanceData.getInstance().getData().setInstanceState(0);
		
		RInstance instance = this.instanceData.getInstance().getData();
		MetaProcess metaProcess = BPMUtil.getProcessDefinationBy(bpmContext.getVE(), instance.getProcessKey(), instance.getVerID());
		MetaEventCollection eventCollection = metaProcess.getEventCollection();	
		Template template = BPMUtil.getTemplate(bpmContext.getVE());
		if (template != null) {
			Spoon spoon = new Spoon();
			MetaEventCollection curTemplateEventCollection = template.getEventCollection(bpmContext, metaProcess, spoon);
			if (spoon.isMarked()) {
				eventCollection = curTemplateEventCollection;
			}
		}
		
		if (eventCollection != null) {
			MetaEventItem eventItem = eventCollection.get("Recall");
			if (eventItem != null) {				
				bpmContext.getMidParser().eval(0, eventItem.getAction(), null, null);
			}
		}
	}
	
	/**
	 * Does the same clearing as recallInstance and leaves state 0, with no event action.
	 */
	public void inputBeginNode(BPMContext bpmContext) throws Throwable {
		this.instanceData.removeUnfinishedWorkitemData(bpmContext.getDBManager());
		this.instanceData.getInstance().resetData4Restart();
		this.instanceData.getToken().removeAll(bpmContext.getDBManager());
		this.instanceData.getStepInfo().removeAll(bpmContext.getDBManager());
		this.instanceData.getTimerEvent().removeAll(bpmContext.getDBManager());
		this.instanceData.getNode().removeAll(bpmContext.getDBManager());
		this.instanceData.getWorkitemInfo().removeAll(bpmContext.getDBManager());
		
		this.instanceData.getInstance().getData().setInstanceState(0);
	}
	
	/**
	 * Terminates the instance with state 3. Unlike end(), unfinished workitems are removed without
	 * being marked first.
	 */
	public void killInstance(BPMContext bpmContext) throws Throwable {
		int oldState = this.instanceData.getInstance().getData().getInstanceState();
		
		this.instanceData.removeUnfinishedWorkitemData(bpmContext.getDBManager());
		
		RInstance instance = this.instanceData.getInstance().getData();
	
		long curTime = bpmContext.getDBManager().getCurTime();
		Timestamp curTimestamp = new Timestamp(curTime);
		Timestamp startTime = instance.getStartTime();
		instance.setEndTime(curTimestamp);
		instance.setInstanceState(3);
		// Cost time is whole seconds, as in end(), so the row must carry a start time.
		instance.setCostTime((curTimestamp.getTime() - startTime.getTime()) / 1000);
		
		// The trigger runs before the Kill event action. The context document must be present
		// here, since isModified is called on it without a null check.
		if (this.killInstanceTrigger != null && this.killInstanceTrigger.length() > 0) {
			bpmContext.getMidParser().eval(0, this.killInstanceTrigger, null, null);
			
			// save the document if the trigger modified it
			Document doc = bpmContext.getDocument();
			if (doc.isModified()) {
				// The save uses the BPM setting's system topic. The topic stays empty when there
				// is no setting or no BPM setting.
				String sysTopic = "";
				MetaSetting setting = bpmContext.getVE().getMetaFactory().getSetting();		
				MetaBPMSetting metaBPMSetting = null;
				if (setting != null) {
					metaBPMSetting = setting.getBPMSetting();
				}
				if (metaBPMSetting != null) {
					sysTopic = metaBPMSetting.getSysTopic();
				}
				
				SaveData saveData = new SaveData(doc.getMetaDataObject(), null, doc, sysTopic);
				saveData.midLaunchSave(bpmContext);
			}
		}
		
		MetaProcess metaProcess = BPMUtil.getProcessDefinationBy(bpmContext.getVE(), instance.getProcessKey(), instance.getVerID());
		MetaEventCollection eventCollection = metaProcess.getEventCollection();	
		Template template = BPMUtil.getTemplate(bpmContext.getVE());
		if (template != null) {
			Spoon spoon = new Spoon();
			MetaEventCollection curTemplateEventCollection = template.getEventCollection(bpmContext, metaProcess, spoon);
			if (spoon.isMarked()) {
				eventCollection = curTemplateEventCollection;
			}
		}
		
		if (eventCollection != null) {
			MetaEventItem eventItem = eventCollection.get("Kill");		
			if (eventItem != null) {	
				bpmContext.getMidParser().eval(0, eventItem.getAction(), null, null);			
			}
		}
		
		this.addEndLog(bpmContext);
		
		// Monitor type 2, as in end(), but with KillMonitorCallback.
		MonitorProxy monitorProxy = new MonitorProxy(2, bpmContext, metaProcess, null, new KillMonitorCallback(this, startTime, curTimestamp, oldState));
		monitorProxy.process();
	}

	/**
	 * Applies a change from a linked instance to this one. The link row for that instance gets
	 * sync state 2, and the inline flow recorded on the row handles the node it names.
	 */
	public void syncInstance(BPMContext bpmContext, Long focusedInstanceID) throws Throwable {
		this.setContextDocument(bpmContext);
		// A link row for focusedInstanceID must exist. Its inline node ID selects the flow from
		// instanceMap, where -1 means the main flow.
		RFocusInstance focusInstaceData = this.instanceData.getFocusInstance().getDataByFocusInstanceID(focusedInstanceID, bpmContext.getDBManager());
		focusInstaceData.setInstanceSyncState(2);
		this.instanceMap.get(focusInstaceData.getInlineNodeID()).syncInstance(bpmContext, focusInstaceData.getNodeID(), focusedInstanceID);
	}
	
	/**
	 * Adds a link from this instance to instanceID with the given trigger type. startInstance
	 * reads links of type 1 and end reads links of type 2.
	 */
	public void updateDataMapData(Long instanceID, int instanceSyncState) throws Throwable {
		RFocusedInstance row = new RFocusedInstance(this.getInstanceID());
		row.setFocusedInstanceID(instanceID);
		row.setSyncTriggerType(instanceSyncState);
		this.instanceData.getFocusedInstance().addRow(row);
	}

	/**
	 * Adds a link to focusedInstanceID without setting a trigger type. Only while the state is 0
	 * is the instance also moved to newProcessKey, at the version currently deployed for that key.
	 */
	public void updateSubData(BPMContext bpmContext, Long focusedInstanceID, String newProcessKey) throws Throwable {
		RFocusedInstance row = new RFocusedInstance(this.getInstanceID());
		row.setFocusedInstanceID(focusedInstanceID);
		this.instanceData.getFocusedInstance().addRow(row);
		
		int instanceState = this.instanceData.getInstance().getData().getInstanceState();
		if (instanceState == 0) {
			int newVerID = BPMUtil.getProcessDefinationByDeployKey(bpmContext.getVE(), newProcessKey).getVersion();
			
			this.instanceData.getInstance().getData().setProcessKey(newProcessKey);
			this.instanceData.getInstance().getData().setVerID(newVerID);
		} else {
			String curKey = this.instanceData.getInstance().getData().getProcessKey();
			if (!newProcessKey.equals(curKey)) {
				
			}
		}
	}
	
	/**
	 * Finds the user task a fired timer belongs to and returns the result of its handler for
	 * timerEventKey. The node must be an ExecUserTask, or the cast throws.
	 */
	public String execTimerItem(BPMContext bpmContext, BaseTimerData timerData, String timerEventKey) throws Throwable {
		ExecUserTask node = null;
		// Node timers carry the inline node ID and node ID directly.
		if (timerData instanceof TimerData4Node) {
			TimerData4Node nodeTimerData = new TimerData4Node();
			nodeTimerData = (TimerData4Node)timerData;
			
			node = (ExecUserTask)this.instanceMap.get(nodeTimerData.getInlineNodeID()).getNodeByID(nodeTimerData.getNodeID());	
		} else if (timerData instanceof TimerData4Workitem) {
			TimerData4Workitem workitemTimerData = new TimerData4Workitem();
			workitemTimerData = (TimerData4Workitem)timerData;
			
			long wid = workitemTimerData.getWorkitemID();
			RWorkitemInfo workitemInfo = this.instanceData.getWorkitemInfo().getWorkitemInfo(wid, bpmContext.getDBManager());
			node = (ExecUserTask)this.instanceMap.get(workitemInfo.getInlineNodeID()).getNodeByID(workitemInfo.getNodeID());
			bpmContext.setUpdateWorkitem(WorkitemUtil.loadWorkitem(bpmContext, Long.valueOf(wid)));
		}
				
		return node.execTimerItem(bpmContext, timerEventKey);
	}

	public VirtualInstance getMainInstance() {
		return this.mainInstance;
	}
	
	public InstanceData getInstanceData() {
		return this.instanceData;
	}

	@Override
	public Long getInstanceID() {
		return this.instanceData.getInstanceID();
	}
	
	public ExecNode getMainInstanceNodeByKey(String nodeKey) {
		return this.mainInstance.getNodeByKey(nodeKey);
	}
	
	public ExecNode getMainInstanceNodeByID(int nodeID) {
		return this.mainInstance.getNodeByID(nodeID);
	}
	
	/**
	 * An inlineNodeID of -1 selects the main flow. resetTimeoutData checks the result for null.
	 */
	public ExecNode getNodeByID(int inlineNodeID, int nodeID) {
		return this.instanceMap.get(inlineNodeID).getNodeByID(nodeID);
	}

	/**
	 * Marks unfinished workitems with 1, which is the mark resume uses to find them, sets state 4
	 * and runs the Pause action.
	 */
	public void pauseInstance(BPMContext bpmContext) throws Throwable {
		this.instanceData.markUnfinishedWorkitemData(bpmContext.getDBManager(), 1);
		this.instanceData.getInstance().getData().setInstanceState(4);
		
		RInstance instance = this.instanceData.getInstance().getData();
		MetaProcess metaProcess = BPMUtil.getProcessDefinationBy(bpmContext.getVE(), instance.getProcessKey(), instance.getVerID());
		MetaEventCollection eventCollection = metaProcess.getEventCollection();	
		Template template = BPMUtil.getTemplate(bpmContext.getVE());
		if (template != null) {
			Spoon spoon = new Spoon();
			MetaEventCollection curTemplateEventCollection = template.getEventCollection(bpmContext, metaProcess, spoon);
			if (spoon.isMarked()) {
				eventCollection = curTemplateEventCollection;
			}
		}

		if (eventCollection != null) {
			MetaEventItem eventItem = eventCollection.get("Pause");				
			if (eventItem != null) {				
				bpmContext.getMidParser().eval(0, eventItem.getAction(), null, null);
			}
		}
	}
	
	/**
	 * Sets state 1 and runs the Resume action, then rebuilds timers for workitems that
	 * pauseInstance marked with 1.
	 */
	public void resume(BPMContext bpmContext) throws Throwable {
		this.instanceData.getInstance().getData().setInstanceState(1);
		
		RInstance instance = this.instanceData.getInstance().getData();
		MetaProcess metaProcess = BPMUtil.getProcessDefinationBy(bpmContext.getVE(), instance.getProcessKey(), instance.getVerID());
		MetaEventCollection eventCollection = metaProcess.getEventCollection();	
		Template template = BPMUtil.getTemplate(bpmContext.getVE());
		if (template != null) {
			Spoon spoon = new Spoon();
			MetaEventCollection curTemplateEventCollection = template.getEventCollection(bpmContext, metaProcess, spoon);
			if (spoon.isMarked()) {
				eventCollection = curTemplateEventCollection;
			}
		}

		if (eventCollection != null) {
			MetaEventItem eventItem = eventCollection.get("Resume");	
		
			if (eventItem != null) {				
				bpmContext.getMidParser().eval(0, eventItem.getAction(), null, null);
			}
		}

		this.resetTimeoutData(bpmContext, this.instanceData.getMarkedWorkitemData(bpmContext.getDBManager(), 1));
	}
	
	/**
	 * Rebuilds timers for the given workitems. An empty set returns before anything is removed, so
	 * existing timers stay. Otherwise every timer of the instance is removed first, not only those
	 * of the listed workitems.
	 */
	private void resetTimeoutData(BPMContext bpmContext, TreeSet<Long> pausedWorkitemIDList) throws Throwable {
		if (pausedWorkitemIDList.isEmpty()) {
			return ;
		}
		
		TimerProxy.removeInstanceData(bpmContext.getDBManager(), this.instanceData.getInstanceID());
		
		// A TreeSet yields the workitems in ascending ID order.
		for (Long pausedWorkitemID : pausedWorkitemIDList) {
			RWorkitemInfo workitemRow = this.instanceData.getWorkitemInfo().getWorkitemInfo(pausedWorkitemID, bpmContext.getDBManager());
			// Nodes are looked up in the flow that owns the workitem. Workitems whose node is missing
			// there, or is not a user task, get no timer back.
			ExecNode node = this.getNodeByID(workitemRow.getInlineNodeID(), workitemRow.getNodeID());
			if (node != null && node instanceof ExecUserTask) {
				((ExecUserTask)node).resetTimeoutData(bpmContext, pausedWorkitemID);
			}
		}
	}
		
	/**
	 * Removal is left entirely to InstanceData, using the given context.
	 */
	public void deleteInstance(BPMContext bpmContext) throws Throwable {		
		this.instanceData.deleteInstance(bpmContext);
	}
}
