/*
 * Runs one workflow instance over its stored rows. It builds a main virtual instance and one per
 * inline node, and moves the instance through start, end, kill, pause, resume, revive, restart and
 * recall. Each transition writes a state code on the RInstance row: 0 for recall and
 * inputBeginNode, 1 for running, 2 for end, 3 for kill and 4 for pause. Most transitions then load
 * the process definition, let a template replace its event collection, and evaluate the action of
 * the matching named event. Start and end also sync every instance listed in the focused-instance
 * rows and save that instance's data. Start, end and kill report to MonitorProxy.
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
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.document.Document;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

/**
 * Keeps the process graph in virtual instances and the persisted rows in instanceData; every
 * lifecycle method below changes the rows through instanceData and uses the virtual instances for
 * node behaviour.
 */
public class BPMInstance implements Instance {
	/**
	 * Virtual instance built from the process definition itself; it is also stored in instanceMap
	 * under -1, so lookups with inline ID -1 reach it.
	 */
	private VirtualInstance mainInstance = null;
	/**
	 * Package-visible holder of all persisted rows of this instance (instance, tokens, workitems,
	 * logs, focus links); shared by every virtual instance created in init.
	 */
	InstanceData instanceData = null;
	// 内嵌节点ID到虚拟实例的映射，主实例的键为-1
	private HashMap<Integer, VirtualInstance> instanceMap = new HashMap<Integer, VirtualInstance>();
	/**
	 * Expression from the process definition, set in init and evaluated by killInstance only when
	 * non-empty.
	 */
	private String killInstanceTrigger = "";

	/**
	 * The definition is resolved by the process key and version stored on the instance row, so the
	 * instance runs against the version it was started with rather than a newer deployment.
	 */
	BPMInstance(InstanceData _instanceData, NodeFactoryProxy _nodeFactoryProxy, BPMContext _bpmContext) throws Throwable {
		this.instanceData = _instanceData;

		// #region [加载模板信息]
		String processKey = this.instanceData.getInstance().getData().getProcessKey();
		Integer verID = this.instanceData.getInstance().getData().getVerID();
		MetaProcess process = BPMUtil.getProcessDefinationBy(_bpmContext.getVE(), processKey, verID);
		
		// Must run before setContextDocument; both rely only on instanceData, which is assigned
		// just above.
		init(process, _nodeFactoryProxy, _bpmContext);
		// #endregion

		setContextDocument(_bpmContext);
	}

	/**
	 * Scans only the nodes of the main instance; each ExecInline builds its own virtual instance,
	 * which gets its node data and is registered under the inline node's ID.
	 */
	private void init(MetaProcess _process, NodeFactoryProxy _nodeFactoryProxy, BPMContext _bpmContext) throws Throwable {
		// The virtual data is created with ID -1, matching the key under which the main instance
		// is put into instanceMap.
		VirtualInstanceData virtualInstanceData = this.instanceData.createVirtualInstanceData(-1);
		this.mainInstance = new VirtualInstance(_process, _nodeFactoryProxy, virtualInstanceData, this);
		this.mainInstance.checkAndCreateNodeData();
		this.instanceMap.put(-1, this.mainInstance);

		for (ExecNode node : this.mainInstance) {
			if (node instanceof ExecInline) {
				ExecInline inlineNode = (ExecInline) node;
				VirtualInstance virtualInstance = inlineNode.initInlineInstance(_nodeFactoryProxy, _bpmContext);
				virtualInstance.checkAndCreateNodeData();
				this.instanceMap.put(inlineNode.getID(), virtualInstance);
			}
		}

		// Stored here so killInstance can evaluate it without loading the definition again.
		this.killInstanceTrigger = _process.getKillInstanceTrigger();
	}

	/**
	 * After fresh rows are loaded, node data is checked again for the main instance and every
	 * inline one, because the load replaced what init checked.
	 */
	public void loadData(IDBManager dbManager) throws Throwable {
		this.instanceData.load(dbManager);
		for (VirtualInstance vi : this.instanceMap.values()) {
			vi.checkAndCreateNodeData();
		}
	}

	/**
	 * Binds the form document named by the instance's form key and OID to the context;
	 * syncInstance calls this too, so a parent context gets its own document.
	 */
	private void setContextDocument(BPMContext bpmContext) throws Throwable {
		String formKey = this.instanceData.getInstance().getData().getFormKey();
		Long OID = this.instanceData.getInstance().getData().getOID();
		BPMContext.setDoc(bpmContext, formKey, OID);
	}

	/**
	 * Order matters: start time and submitter are set first, then the main instance starts, then
	 * the hook check, the state update, the parent syncs and finally the monitor.
	 */
	public void startInstance(final BPMContext bpmContext) throws Throwable {
		RInstance instanceData = this.instanceData.getInstance().getData();

		instanceData.setStartTime(new Timestamp(bpmContext.getDBManager().getCurTime()));
		
		MetaProcess metaProcess = BPMUtil.getProcessByInstance(bpmContext, bpmContext.getActiveBPMInstance());
		
		Document doc = bpmContext.getDocument();
		MetaTable mainTable = bpmContext.getDataObject().getMainTable();
		// Writes the current user into the Submitter field of row 0 of the main table, only when a
		// document is loaded and the table declares a submitter column.
		if(mainTable != null && doc != null && mainTable.getSUBMITTER() != null) {
			doc.get(mainTable.getKey()).setLong(0, "Submitter", bpmContext.getCurUserID());
		}
		
		this.mainInstance.startInstance(bpmContext);

		MetaExpand metaExpand = mainInstance.getExpand();
		String txtHook = "";
		if (metaExpand != null) {
			txtHook = metaExpand.getWorkFlowHookPath();
		}
		
		// The hook path is empty when the process has no expand settings; what BPMUtil returns for
		// it is its concern, and a null hook simply skips the check.
		IWorkflowHook hook = BPMUtil.getWorkFlowHook(bpmContext.getVE(), txtHook);
		if(hook != null) {
			hook.startInstanceCheck(bpmContext);
		}
		
		// A state of 2, the value end writes, is left unchanged; any other state becomes 1
		// (running).
		if (this.instanceData.getInstance().getData().getInstanceState() != 2) {
			this.instanceData.getInstance().getData().setInstanceState(1);
		}

		// IDs with trigger type 1 come from rows added by updateDataMapData; each one is loaded in
		// its own context, told that this instance changed, and its data container is saved at
		// once.
		List<Long> parentInstances = this.instanceData.getFocusedInstance().getFocusedInstanceIDList(1);
		for (Long parentInstance : parentInstances) {
			BPMContext parentContext = BPMContext.getBPMContext(bpmContext, parentInstance);
			BPMInstance parent = BPMInstanceFactory.getBPMInstance(parentContext, parentInstance);
			parent.syncInstance(parentContext, this.getInstanceID());

			parentContext.getInstanceDataContainer().save();
		}
		
		// Monitor code 1 with an InstanceLogger; end and kill use code 2 with a
		// StatusChangeLogger.
		MonitorProxy proxy = new MonitorProxy(1, bpmContext, metaProcess, null,
				new InstanceLogger(this));
		proxy.process();
	}

	public MetaEnd end(final BPMContext bpmContext) throws Throwable {
		// 记录结束前的实例状态，供监控使用
		int instanceState = this.instanceData.getInstance().getData().getInstanceState();
		// Unfinished workitems are first marked with 2 and then deleted; revive later reads back
		// the workitems marked 2 to rebuild their timers.
		this.instanceData.markUnfinishedWorkitemData(bpmContext.getDBManager(), 2);
		this.instanceData.deleteUnfinishedWorkitemData(bpmContext.getDBManager());

		Timestamp endTime = new Timestamp(bpmContext.getDBManager().getCurTime());
		Timestamp startTime = this.instanceData.getInstance().getData().getStartTime();

		this.instanceData.getInstance().getData().setEndTime(endTime);
		this.instanceData.getInstance().getData().setInstanceState(2);
        // Cost time is in whole seconds, truncated by integer division: a start at 10:00:00.000
        // and an end at 10:01:30.999 give 90999 ms / 1000 = 90. The start time must already be set
        // by startInstance.
        this.instanceData.getInstance().getData().setCostTime((endTime.getTime() - startTime.getTime())/1000);

		// Same parent sync as startInstance, but for rows whose trigger type is 2.
		List<Long> parentInstances = this.instanceData.getFocusedInstance().getFocusedInstanceIDList(2);
		for (Long parentInstance : parentInstances) {
			BPMContext parentContext = BPMContext.getBPMContext(bpmContext, parentInstance);
			BPMInstance parent = BPMInstanceFactory.getBPMInstance(parentContext, parentInstance);
			parent.syncInstance(parentContext, this.getInstanceID());

			parentContext.getInstanceDataContainer().save();
		}
		
		RInstance instanceData = this.instanceData.getInstance().getData();
		MetaProcess metaProcess = BPMUtil.getProcessDefinationBy(bpmContext.getVE(), instanceData.getProcessKey(), instanceData.getVerID());
		MetaEventCollection events = metaProcess.getEventCollection();
		// The template's collection replaces the definition's only when it marks the Spoon;
		// otherwise the definition's events are used even if the template returned something.
		Template template = BPMUtil.getTemplate(bpmContext.getVE());
		if (template != null) {
			Spoon spoon = new Spoon();
			MetaEventCollection templateEvents = template.getEventCollection(bpmContext, metaProcess, spoon);
			if (spoon.isMarked()) {
				events = templateEvents;
			}
		}
		MetaEventItem event = null;
		if (events != null) {
			// A missing collection or a missing End event just skips evaluation; the action runs
			// in the context's mid parser.
			event = events.get("End");
			if (event != null) {
				bpmContext.getMidParser().eval(0, event.getAction(), null, null);
			}
		}
		
		//生成一条流程示结束的：LOG
		this.addEndLog(bpmContext);
		
		// Receives the start time, end time and the state read before the end, so it can record
		// the change.
		MonitorProxy proxy = new MonitorProxy(2, bpmContext, metaProcess, null,
				new StatusChangeLogger(this, startTime, endTime, instanceState));
		proxy.process();
		
		// Returns the end node of the main instance, not of any inline instance.
		return this.mainInstance.getEndNode();
	}
	
	/**
	 * Adds a closing log row only when the BPM setting asks for logs on the end node; the row uses
	 * workitem ID -1 and inline node -1 because no workitem exists for the end node.
	 */
	private void addEndLog(BPMContext bpmContext) throws Throwable {
		MetaBPMSetting setting = bpmContext.getVE().getMetaFactory().getSetting().getBPMSetting();
		this.instanceData.getLog().getLogByWID(-1l);
		if(setting != null && setting.getCreateLog4EndNode()) {
			Timestamp curTime = new Timestamp(bpmContext.getDBManager().getCurTime());
			
			RLog log = new RLog(this.getInstanceID());
			// Log ID and log index are both drawn from the main instance's counters, so they
			// follow on from the logs already written.
			log.setLogID(this.mainInstance.applyNewLogID());
			log.setInlineNodeID(-1);
			log.setCreatTime(curTime);
			log.setLogIndex(this.mainInstance.applyNewLogIndexID());
			log.setNodeID(this.mainInstance.getEndNode().getID());
			log.setAuditResult(1);
			log.setFinishTime(curTime);
			log.setOperatorID(bpmContext.getCurUserID());
			log.setWorkitemName(this.mainInstance.getEndNode().getCaption());
			log.setWorkitemState(2);
			log.setWorkitemID(-1l);
			
			this.instanceData.getLog().addRow(log);
		}
	}
	
	/**
	 * Undoes end: hidden workitems are recovered, the end time is cleared, the state goes back to
	 * 1 and the cost time is set to -1, then the Revive event runs and timers are rebuilt.
	 */
	public void revive(BPMContext bpmContext) throws Throwable {
		// 将后台的结束实例复活
		this.instanceData.recoverHidedWorkitemData(bpmContext.getDBManager());

		this.instanceData.getInstance().getData().setEndTime(null);
		this.instanceData.getInstance().getData().setInstanceState(1);
		this.instanceData.getInstance().getData().setCostTime(-1L);

		RInstance instanceData = this.instanceData.getInstance().getData();
		MetaProcess metaProcess = BPMUtil.getProcessDefinationBy(bpmContext.getVE(), instanceData.getProcessKey(), instanceData.getVerID());
		MetaEventCollection events = metaProcess.getEventCollection();
		Template template = BPMUtil.getTemplate(bpmContext.getVE());
		if (template != null) {
			Spoon spoon = new Spoon();
			MetaEventCollection templateEvents = template.getEventCollection(bpmContext, metaProcess, spoon);
			if (spoon.isMarked()) {
				events = templateEvents;
			}
		}
		MetaEventItem event = null;
		if (events != null) {
			event = events.get("Revive");
			if (event != null) {
				bpmContext.getMidParser().eval(0, event.getAction(), null, null);
			}
		}

		// Marker 2 matches the mark end puts on unfinished workitems, so exactly those workitems
		// get their timeouts rebuilt.
		TreeSet<Long> timeoutIDs = this.instanceData.getMarkedWorkitemData(bpmContext.getDBManager(), 2);
		resetTimeoutData(bpmContext, timeoutIDs);
	}

	/**
	 * Clears unfinished workitems, tokens, step info, timer events and workitem info, resets
	 * instance and node data, sets state 1 and starts the main instance again; unlike
	 * startInstance, it does not sync parents or notify the monitor.
	 */
	public void restartInstance(BPMContext bpmContext) throws Throwable {
		this.instanceData.removeUnfinishedWorkitemData(bpmContext.getDBManager());

		this.instanceData.getInstance().resetData4Restart();

		this.instanceData.getToken().removeAll();
		this.instanceData.getStepInfo().removeAll();
		this.instanceData.getTimerEvent().removeAll();
		this.instanceData.getNode().resetData4Restart();
		this.instanceData.getWorkitemInfo().removeAll();

		this.instanceData.getInstance().getData().setInstanceState(1);

		this.mainInstance.startInstance(bpmContext);
		RInstance instanceData = this.instanceData.getInstance().getData();
		MetaProcess metaProcess = BPMUtil.getProcessDefinationBy(bpmContext.getVE(), instanceData.getProcessKey(), instanceData.getVerID());
		MetaEventCollection events = metaProcess.getEventCollection();
		Template template = BPMUtil.getTemplate(bpmContext.getVE());
		if (template != null) {
			Spoon spoon = new Spoon();
			MetaEventCollection templateEvents = template.getEventCollection(bpmContext, metaProcess, spoon);
			if (spoon.isMarked()) {
				events = templateEvents;
			}
		}
		MetaEventItem event = null;
		if (events != null) {
			// The Restart event is evaluated after the main instance has started again, so its
			// action sees the new run.
			event = events.get("Restart");
			if (event != null) {
				bpmContext.getMidParser().eval(0, event.getAction(), null, null);
			}
		}
	}

	/**
	 * Clears the same data as restartInstance but sets state 0 and does not start the main
	 * instance; only the Recall event runs.
	 */
	public void recallInstance(BPMContext bpmContext) throws Throwable {
		this.instanceData.removeUnfinishedWorkitemData(bpmContext.getDBManager());
		this.instanceData.getInstance().resetData4Restart();

		this.instanceData.getToken().removeAll();
		this.instanceData.getStepInfo().removeAll();
		this.instanceData.getTimerEvent().removeAll();
		this.instanceData.getNode().resetData4Restart();
		this.instanceData.getWorkitemInfo().removeAll();

		this.instanceData.getInstance().getData().setInstanceState(0);
		
		RInstance instanceData = this.instanceData.getInstance().getData();
		MetaProcess metaProcess = BPMUtil.getProcessDefinationBy(bpmContext.getVE(), instanceData.getProcessKey(), instanceData.getVerID());
		MetaEventCollection events = metaProcess.getEventCollection();
		Template template = BPMUtil.getTemplate(bpmContext.getVE());
		if (template != null) {
			Spoon spoon = new Spoon();
			MetaEventCollection templateEvents = template.getEventCollection(bpmContext, metaProcess, spoon);
			if (spoon.isMarked()) {
				events = templateEvents;
			}
		}
		MetaEventItem event = null;
		if (events != null) {
			event = events.get("Recall");
			if (event != null) {
				bpmContext.getMidParser().eval(0, event.getAction(), null, null);
			}
		}
	}

	/**
	 * Same clearing and state 0 as recallInstance, with no event evaluated.
	 */
	public void inputBeginNode(BPMContext bpmContext) throws Throwable {
		this.instanceData.removeUnfinishedWorkitemData(bpmContext.getDBManager());

		this.instanceData.getInstance().resetData4Restart();

		this.instanceData.getToken().removeAll();
		this.instanceData.getStepInfo().removeAll();
		this.instanceData.getTimerEvent().removeAll();
		this.instanceData.getNode().resetData4Restart();
		this.instanceData.getWorkitemInfo().removeAll();

		this.instanceData.getInstance().getData().setInstanceState(0);
	}

	/**
	 * The previous state is kept for the monitor; unlike end, unfinished workitems are removed
	 * without being marked.
	 */
	public void killInstance(BPMContext bpmContext) throws Throwable {
		int instanceState = this.instanceData.getInstance().getData().getInstanceState();
		this.instanceData.removeUnfinishedWorkitemData(bpmContext.getDBManager());

		// 将实例置为被终止（InstanceState）
		RInstance instanceData = this.instanceData.getInstance().getData();

		Timestamp endTime = new Timestamp(bpmContext.getDBManager().getCurTime());
		Timestamp startTime = instanceData.getStartTime();
		instanceData.setEndTime(endTime);

		// State 3 marks the instance as killed; cost time is computed as in end, in truncated
		// seconds.
		instanceData.setInstanceState(3);
		instanceData.setCostTime((endTime.getTime() - startTime.getTime())/1000);

		// The kill trigger may change the context document; it is saved only when the trigger
		// modified it.
		if(this.killInstanceTrigger != null && this.killInstanceTrigger.length() > 0) {
			bpmContext.getMidParser().eval(0, this.killInstanceTrigger, null, null);

			Document doc = bpmContext.getDocument();
			if (doc.isModified()) {
				SaveData saveCmd = new SaveData(doc.getMetaDataObject(), null, doc);
				saveCmd.midLaunchSave(bpmContext);
			}
		}
		
		MetaProcess metaProcess = BPMUtil.getProcessDefinationBy(bpmContext.getVE(), instanceData.getProcessKey(), instanceData.getVerID());
		MetaEventCollection events = metaProcess.getEventCollection();
		Template template = BPMUtil.getTemplate(bpmContext.getVE());
		if (template != null) {
			Spoon spoon = new Spoon();
			MetaEventCollection templateEvents = template.getEventCollection(bpmContext, metaProcess, spoon);
			if (spoon.isMarked()) {
				events = templateEvents;
			}
		}
		MetaEventItem event = null;
		if (events != null) {
			event = events.get("Kill");
			if (event != null) {
				bpmContext.getMidParser().eval(0, event.getAction(), null, null);
			}
		}
		
		//生成一条流程示结束的：LOG
		this.addEndLog(bpmContext);
		
		MonitorProxy proxy = new MonitorProxy(2, bpmContext, metaProcess, null,
				new StatusChangeLogger(this, startTime, endTime, instanceState));
		proxy.process();
	}

	/**
	 * Called on an instance listed in a focus row, with the ID of the instance it follows; the row
	 * found for that ID gets sync state 2, and the virtual instance of the row's inline node
	 * handles the node waiting on that instance.
	 */
	public void syncInstance(BPMContext bpmContext, Long focusInstanceID) throws Throwable {
		setContextDocument(bpmContext);
		RFocusInstance focusInstance = this.instanceData.getFocusInstance().getDataByFocusInstanceID(focusInstanceID);
		focusInstance.setInstanceSyncState(2);
		this.instanceMap.get(focusInstance.getInlineNodeID()).syncInstance(bpmContext, focusInstance.getNodeID(), focusInstanceID);
	}

	/**
	 * Adds a focused-instance row carrying a trigger type; startInstance reads back type 1 and end
	 * reads back type 2 through getFocusedInstanceIDList.
	 */
	public void updateDataMapData(Long childInstanceID, int BPMInstrumentID) throws Throwable {
		RFocusedInstance focusInstance = new RFocusedInstance(this.getInstanceID());
		focusInstance.setFocusedInstanceID(childInstanceID);
		focusInstance.setSyncTriggerType(BPMInstrumentID);
		this.instanceData.getFocusedInstance().addRow(focusInstance);
	}

	/**
	 * Adds a focused row without a trigger type; while the state is 0, the instance is also
	 * rebound to the given process key and the version of its deployed definition.
	 */
	public void updateSubData(BPMContext bpmContext, Long subInstanceID, String processKey) throws Throwable {
		RFocusedInstance focusInstance = new RFocusedInstance(this.getInstanceID());
		focusInstance.setFocusedInstanceID(subInstanceID);
		this.instanceData.getFocusedInstance().addRow(focusInstance);

		if( this.instanceData.getInstance().getData().getInstanceState()
				== 0){
			int nVersion=BPMUtil.getProcessDefinationByDeployKey(bpmContext.getVE(), processKey).getVersion();
			this.instanceData.getInstance().getData().setProcessKey(processKey);
			this.instanceData.getInstance().getData().setVerID(nVersion);
		}else
		{
			// 与之前的ProcessKey比较，不同时不报错
			processKey.equals(this.instanceData.getInstance().getData().getProcessKey());
		}
	}

	/**
	 * A node timer names its inline node and node directly; a workitem timer names a workitem,
	 * whose info row gives the inline node and node, and that workitem is loaded into the context
	 * as the one to update.
	 */
	public String execTimerItem(BPMContext bpmContext, BaseTimerData timerData, String timerEventID) throws Throwable {
		ExecUserTask userTask = null;
		if (timerData instanceof TimerData4Node) {
			TimerData4Node data4Node = new TimerData4Node();
			data4Node = (TimerData4Node) timerData;
			VirtualInstance virtualInstance = this.instanceMap.get(data4Node.getInlineNodeID());
			// The node found is cast to ExecUserTask, so node timers are expected only on user
			// tasks.
			userTask = (ExecUserTask) virtualInstance.getNodeByID(data4Node.getNodeID());
		} else if (timerData instanceof TimerData4Workitem) {
			TimerData4Workitem data4Workitem = new TimerData4Workitem();
			data4Workitem = (TimerData4Workitem) timerData;
			long WID = data4Workitem.getWorkitemID();
			RWorkitemInfo workitemInfo = this.instanceData.getWorkitemInfo().getWorkitemInfo(WID);
			VirtualInstance virtualInstance = this.instanceMap.get(workitemInfo.getInlineNodeID());
			userTask = (ExecUserTask) virtualInstance.getNodeByID(workitemInfo.getNodeID());
			// 设置当前要更新的工作项
			bpmContext.setUpdateWorkitem(WorkitemUtil.loadWorkitem(bpmContext, WID));
		}
		return userTask.execTimerItem(bpmContext, timerEventID);
	}

	/**
	 * Registers the virtual instance of an inline node under the node's ID.
	 */
	public void putInstanceMap(int inlineNodeID, VirtualInstance instance) {
		this.instanceMap.put(inlineNodeID, instance);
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

	public ExecNode getMainInstanceNodeByKey(String key) {
		return this.mainInstance.getNodeByKey(key);
	}

	/**
	 * Looks only in the main instance; use getNodeByID with an inline ID for nodes inside inline
	 * instances.
	 */
	public ExecNode getMainInstanceNodeByID(int nodeID) {
		return this.mainInstance.getNodeByID(nodeID);
	}

	/**
	 * Inline ID -1 resolves to the main instance, because init registers it under that key.
	 */
	public ExecNode getNodeByID(int inlineID, int nodeID) {
		return this.instanceMap.get(inlineID).getNodeByID(nodeID);
	}

	/**
	 * Marks unfinished workitems with 1 and sets state 4, then runs the Pause event; resume reads
	 * back the workitems marked 1.
	 */
	public void pauseInstance(BPMContext bpmContext) throws Throwable {
		this.instanceData.markUnfinishedWorkitemData(bpmContext.getDBManager(), 1);

		RInstance instanceData = this.instanceData.getInstance().getData();

		instanceData.setInstanceState(4);
		
		// 执行Pause事件中的表达式
		MetaProcess metaProcess = BPMUtil.getProcessDefinationBy(bpmContext.getVE(), instanceData.getProcessKey(), instanceData.getVerID());
		MetaEventCollection events = metaProcess.getEventCollection();

		Template template = BPMUtil.getTemplate(bpmContext.getVE());
		if (template != null) {
			Spoon spoon = new Spoon();
			MetaEventCollection templateEvents = template.getEventCollection(bpmContext, metaProcess, spoon);
			if (spoon.isMarked()) {
				events = templateEvents;
			}
		}
		MetaEventItem event = null;
		if (events != null) {
			event = events.get("Pause");
			if (event != null) {
				bpmContext.getMidParser().eval(0, event.getAction(), null, null);
			}
		}
	}

	/**
	 * Sets state 1, runs the Resume event, then rebuilds the timeouts of the workitems that
	 * pauseInstance marked with 1.
	 */
	public void resume(BPMContext bpmContext) throws Throwable {
		// 将等待的任务复活,启动定时器.
		RInstance instanceData = this.instanceData.getInstance().getData();
		instanceData.setInstanceState(1);

		// 执行Resume事件中的表达式
		MetaProcess metaProcess = BPMUtil.getProcessDefinationBy(bpmContext.getVE(), instanceData.getProcessKey(), instanceData.getVerID());
		MetaEventCollection events = metaProcess.getEventCollection();
		Template template = BPMUtil.getTemplate(bpmContext.getVE());
		if (template != null) {
			Spoon spoon = new Spoon();
			MetaEventCollection templateEvents = template.getEventCollection(bpmContext, metaProcess, spoon);
			if (spoon.isMarked()) {
				events = templateEvents;
			}
		}
		MetaEventItem event = null;
		if (events != null) {
			event = events.get("Resume");
			if (event != null) {
				bpmContext.getMidParser().eval(0, event.getAction(), null, null);
			}
		}

		TreeSet<Long> timeoutIDs = this.instanceData.getMarkedWorkitemData(bpmContext.getDBManager(), 1);
		resetTimeoutData(bpmContext, timeoutIDs);
	}

	/**
	 * Does nothing on an empty set. Otherwise all timer rows of this instance are dropped before
	 * they are rebuilt for each listed workitem. Each node is looked up in the virtual instance of
	 * its workitem's inline node, and nodes that are not user tasks are skipped.
	 */
	private void resetTimeoutData(BPMContext _bpmContext, TreeSet<Long> firedIDs) throws Throwable {
		if (firedIDs.isEmpty()) {
			return;
		}

		TimerProxy.removeInstanceData(_bpmContext.getDBManager(), this.instanceData.getInstanceID());

		for (Long workitemID : firedIDs) {
			RWorkitemInfo workitemInfo = this.instanceData.getWorkitemInfo().getWorkitemInfo(workitemID);
			// Inline ID -1 in the workitem info resolves to the main instance through instanceMap.
			ExecNode node = this.getNodeByID(workitemInfo.getInlineNodeID(), workitemInfo.getNodeID());
			if (node != null && node instanceof ExecUserTask) {
				ExecUserTask userTask = (ExecUserTask) node;
				userTask.resetTimeoutData(_bpmContext, workitemID);
			}
		}
	}

	/**
	 * Deletion is delegated to the instance data; no event or monitor call is made here.
	 */
	public void deleteInstance(BPMContext bpmContext) throws Throwable {
		instanceData.deleteInstance(bpmContext);
	}
}
