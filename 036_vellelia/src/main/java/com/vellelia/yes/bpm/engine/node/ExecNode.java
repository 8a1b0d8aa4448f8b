/*
 * Implements a workflow node at run time: it wraps a node definition (MetaNode) and its owning
 * VirtualInstance, and serves as the node's own execution handler. The engine drives it through
 * token hooks (create, install, remove, uninstall), through preVist on entry and through preLeave
 * on exit. The entry and exit steps register the node's declared input and output data items once
 * in handlers kept on the BPMContext, and the exit step also runs the output action.
 * createWorkitem and updateWorkitemData write work item, participator, transit, audit and log rows
 * into the instance data and then notify a MonitorProxy. A node bound to a business document gets
 * that document created or loaded and recorded as a ref-doc row, and createTransitionFlowsNode
 * builds successor nodes from sequence flows and registers them with the instance.
 */
package com.vellelia.yes.bpm.engine.node;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.bpm.engine.data.InstanceData;
import com.vellelia.yes.bpm.engine.data.row.RAuditRetLog;
import com.vellelia.yes.bpm.engine.data.row.RInstance;
import com.vellelia.yes.bpm.engine.data.row.RLog;
import com.vellelia.yes.bpm.engine.data.row.RNode;
import com.vellelia.yes.bpm.engine.data.row.RRefDoc;
import com.vellelia.yes.bpm.engine.data.row.RTransitTo;
import com.vellelia.yes.bpm.engine.data.row.RWorkitemInfo;
import com.vellelia.yes.bpm.engine.flow.ExecSequenceFlow;
import com.vellelia.yes.bpm.engine.flow.IFlow;
import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.bpm.extdata.DataInputOutputHandler;
import com.vellelia.yes.bpm.extdata.FormulaDataItem;
import com.vellelia.yes.bpm.extdata.GeneralDataItem;
import com.vellelia.yes.bpm.extdata.InterfaceDataItem;
import com.vellelia.yes.bpm.interpreter.INode;
import com.vellelia.yes.bpm.interpreter.defaultproxy.DefaultProxy;
import com.vellelia.yes.bpm.meta.transform.ManualTransferInfo;
import com.vellelia.yes.bpm.meta.transform.PPObject;
import com.vellelia.yes.bpm.monitor.MonitorProxy;
import com.vellelia.yes.bpm.timer.TimerProxy;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.bpm.workitem.data.RParticipator;
import com.vellelia.yes.bpm.workitem.data.RWorkitem;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.gop.bpm.AbstractNode;
import com.vellelia.yes.gop.bpm.IExecutionContext;
import com.vellelia.yes.gop.bpm.IExecutionNode;
import com.vellelia.yes.gop.bpm.flow.IExecutionFlow;
import com.vellelia.yes.gop.bpm.handler.IBaseHandler;
import com.vellelia.yes.gop.bpm.handler.IExecutionHandler;
import com.vellelia.yes.gop.bpm.interpreter.IInterpreterNode;
import com.vellelia.yes.gop.bpm.participator.delegate.ParticipatorData;
import com.vellelia.yes.gop.bpm.timer.ExternalTimerUtil;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.bpm.common.IDataInputOutput;
import com.vellelia.yigo.bpm.common.IDataOutputProcessor;
import com.vellelia.yigo.bpm.dev.IWorkflowHook;
import com.vellelia.yigo.bpm.dev.Spoon;
import com.vellelia.yigo.bpm.dev.Template;
import com.vellelia.yigo.common.def.NodePattern;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerItemCollection;
import com.vellelia.yigo.meta.bpm.process.data.MetaDataItem;
import com.vellelia.yigo.meta.bpm.process.data.MetaDataItemCollection;
import com.vellelia.yigo.meta.bpm.process.data.MetaDataSpecification;
import com.vellelia.yigo.meta.bpm.process.expand.MetaExpand;
import com.vellelia.yigo.meta.bpm.process.multipleform.MetaRefForm;
import com.vellelia.yigo.meta.bpm.process.multipleform.MetaRefFormCollection;
import com.vellelia.yigo.meta.bpm.process.node.MetaDataInput;
import com.vellelia.yigo.meta.bpm.process.node.MetaDataOutput;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;
import com.vellelia.yigo.meta.bpm.process.transition.MetaSequenceFlow;
import com.vellelia.yigo.meta.bpm.process.transition.MetaTransition;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.document.LoadData;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Base node type that concrete node kinds extend. Several hooks here are empty or return null, and
 * instanceof checks on ExecBegin, ExecUserTask, ExecMultiUserTask, ExecMultiAudit and others
 * decide which operations a node accepts.
 */
public class ExecNode extends AbstractNode implements IBaseHandler {
    /**
     * Node definition that every getter here delegates to; it is set only by the constructor.
     */
    protected MetaNode node = null;
    /**
     * Virtual instance whose data tables (node, token, work item, ref-doc rows) every method reads
     * and writes.
     */
    protected VirtualInstance instance = null;
    /**
     * Interpreter-side counterpart, null until setInterprterNode runs; createTransitionFlowsNode
     * fills it for each successor it builds from instance.getProxyNode.
     */
    protected INode interprterNode = null;
    /**
     * Outgoing flows, filled by createTransitionFlowsWithoutNode with one ExecSequenceFlow per
     * sequence transition; their target nodes are attached later by createTransitionFlowsNode.
     */
    protected ArrayList<IFlow> transitionList = new ArrayList<IFlow>();

    /**
     * Creates one work item for the node argument, adds one participator row per entry in
     * participators, and returns the new work item ID. The instance, IDs, caption and form key
     * come from the argument, while the excluded mark and the bound form key and OID are read from
     * this node.
     */
    public Long createWorkitem(BPMContext ctxt, ArrayList<ParticipatorData> participators, ExecNode node, String trigger, int countID)
            throws Throwable {
        VirtualInstance instance = node.instance;
        // Both stay -1 when the context has no work item being updated, and they are stored as -1
        // in the work item and info rows.
        Long parentWorkitemID = -1L;
        Workitem updateWorkitem = ctxt.getUpdateWorkitem();
        int parentAuditResult = -1;
        if (updateWorkitem != null) {
            parentWorkitemID = updateWorkitem.getWorkItemID();
            parentAuditResult = updateWorkitem.getAuditResult();
        }
        Long workitemID = ctxt.applyNewWorkitemID();
        RWorkitem rWorkitem = new RWorkitem(workitemID);
        rWorkitem.setCreatTime(new Timestamp(ctxt.getDBManager().getCurTime()));
        rWorkitem.setInlineNodeID(instance.getInstanceData().getInlineNodeID());
        rWorkitem.setNodeID(node.getID());
        rWorkitem.setNodeType(node.getNodeType());
        rWorkitem.setWorkItemName(node.getCaption());
        // New work items start in state 1; updateWorkitemData later sets them to state 2.
        rWorkitem.setWorkitemState(1);
        rWorkitem.setTransitTo(ctxt.getTransitTo());
        rWorkitem.setParentAuditResult(parentAuditResult);
        // Mark state is a bit set, so the flags are ORed in rather than assigned; an excluded node
        // during an update that hides the active work item gets 4 | 8 = 12 added to whatever bits
        // were already set.
        if (this.node.isExcluded()) {
            rWorkitem.setMarkState(rWorkitem.getMarkState() | 4);
        }
        if (updateWorkitem != null && updateWorkitem.isHideActiveWorkitem()) {
            rWorkitem.setMarkState(rWorkitem.getMarkState() | 8);
        }
        // The work item row and its creation log are added before the transit, participator and
        // info rows below, all of which carry workitemID.
        instance.addNewWorkitemDataAndCreateLog(rWorkitem);
        // For operation type 1 with transit allowed, this links the updated work item
        // (parentWorkitemID, or -1 if none) to the new one and the transit target node. The row
        // goes into the active BPM instance's transit table.
        if (ctxt.getOperationType() == 1 && ctxt.isAllowTransit()) {
            RTransitTo rTransitTo = new RTransitTo(instance.getInstanceID());
            rTransitTo.setTranstiToWorkitem(parentWorkitemID);
            rTransitTo.setWorkitemID(workitemID);
            rTransitTo.setNodeID(ctxt.getTransitTo());
            ctxt.getActiveBPMInstance().getInstanceData().getTransitTo().addRow(rTransitTo);
        }
        // Storing the ID on the context lets code that runs after this call within the same
        // operation read the new work item.
        ctxt.setNewWorkitemID(workitemID);
        // Only user-task nodes get timer data; createTimeOutData casts the model to MetaUserTask.
        if (node instanceof ExecUserTask) {
            createTimeOutData(ctxt, (MetaUserTask) node.getNodeModel());
        }
        // When a template exists and marks its Spoon, the template's create trigger replaces the
        // trigger argument; an unmarked Spoon keeps the caller's trigger.
        Template template = BPMUtil.getTemplate(ctxt.getVE());
        if (template != null) {
            Spoon out = new Spoon();
            RInstance data = ctxt.getActiveBPMInstance().getInstanceData().getInstance().getData();
            String createTrigger = template.getCreateTrigger(ctxt,
                    BPMUtil.getProcessDefinationBy(ctxt.getVE(), data.getProcessKey(), data.getVerID()),
                    node.getNodeModel(), out);
            if (out.isMarked()) {
                trigger = createTrigger;
            }
        }
        // The hook class path comes from the instance's expand settings and is an empty string
        // without them; a null hook from BPMUtil.getWorkFlowHook skips the callback.
        MetaExpand expand = instance.getExpand();
        String className = "";
        if (expand != null) {
            className = expand.getWorkFlowHookPath();
        }
        IWorkflowHook workFlowHook = BPMUtil.getWorkFlowHook(ctxt.getVE(), className);
        if (workFlowHook != null) {
            workFlowHook.createWorkitem(ctxt, ctxt.getUpdateWorkitem());
        }
        // The trigger runs inside the loop, once per participator, after that participator's
        // operator is set as active on the context. With three participators it is evaluated three
        // times, each time with a different active operator.
        for (ParticipatorData data : participators) {
            RParticipator participator = new RParticipator(workitemID, data);
            // Participators are hidden (0) only when the node pattern parses to 1; for every other
            // pattern they are visible (1).
            participator.setVisible(NodePattern.parse(node.getNodeModel().getPattern()) == 1 ? 0 : 1);
            participator.setCreateTime(new Timestamp(ctxt.getDBManager().getCurTime()));
            instance.getWorkitemData().addNewParticipatorData(participator);
            ctxt.setActiveParticipator(data.getOperatorID());
            MetaSetting metaSetting = ctxt.getVE().getMetaFactory().getSetting();
            MetaBPMSetting bpmSetting;
            // A delegate log is written only when the BPM setting enables it and the participator
            // came from a delegation, which is shown by a positive source operator ID.
            if (metaSetting != null && (bpmSetting = metaSetting.getBPMSetting()) != null && bpmSetting.isAddDelegateLog()
                    && data.getSrcOperatorID() > 0L) {
                RLog delegateLog = BPMUtil.addDelegateLog(ctxt, rWorkitem, data.getSrcOperatorID(), data.getOperatorID(),
                        data.getUserInfo());
                instance.getBPMInstance().getInstanceData().getLog().addRow(delegateLog);
                // The log index is changed after the row has been added, so the row must already
                // be in the log table.
                instance.getBPMInstance().getInstanceData().getLog().changeLogIndex(workitemID, delegateLog, ctxt.getDBManager());
            }
            if (trigger != null && trigger.length() > 0) {
                ctxt.getMidParser().eval(0, trigger, null, null);
            }
        }
        // The info row records lineage: parent work item, transit target and countID, plus the
        // back-site work item for operation type 1.
        RWorkitemInfo workitemInfo = new RWorkitemInfo(node.getInstanceID());
        workitemInfo.setWorkitemID(workitemID);
        workitemInfo.setNodeID(node.getID());
        workitemInfo.setNodeKey(node.getKey());
        workitemInfo.setParentWorkitemID(parentWorkitemID);
        workitemInfo.setTransitTo(ctxt.getTransitTo());
        workitemInfo.setCountID(countID);
        // Form key precedence: a non-blank form key bound through the node's ref doc overrides the
        // node's own form key, and a non-user-task node's empty form key is not set at all.
        if (node.getFormKey() != null && node.getFormKey().length() != 0) {
            workitemInfo.setFormKey(node.getFormKey());
        }
        // getBindFormKey returns null without a ref doc key and throws when the key has no
        // matching form, so a binding error stops creation here.
        String bindFormKey = getBindFormKey(ctxt);
        if (!StringUtil.isBlankOrNull(bindFormKey)) {
            workitemInfo.setFormKey(bindFormKey);
        }
        // getBindOID returns -1 without a ref doc key; for a positive OID it may also load the
        // bound document into a sub context.
        Long bindOID = getBindOID(ctxt);
        if (bindOID > 0L) {
            workitemInfo.setBindOID(bindOID);
        }
        if (ctxt.getOperationType() == 1) {
            workitemInfo.setBacksiteWorkitemID(ctxt.getBackSiteWorkitemID());
        }
        instance.getInstanceData().getWorkitemInfo().addRow(workitemInfo);
        // The node row keeps the most recent work item ID. addTransitData reads it back as the
        // back-site work item for nodes of any type other than 4.
        instance.getInstanceData().getNode().getNodeData(node.getID(), ctxt.getDBManager()).setWorkitemID(workitemID);
        MetaProcess process = BPMUtil.getProcessByInstance(ctxt, ctxt.getActiveBPMInstance());
        (new MonitorProxy(3, ctxt, process, getNodeModel(), new b(this, rWorkitem))).process();
        // The same ID was already stored on the context by setNewWorkitemID.
        return workitemID;
    }

    /**
     * Registers the user task's timers. ExternalTimerUtil.calculate runs on the task's own
     * collection first; a marking template then replaces the collection and writes it back into
     * the task model, so later reads of the same MetaUserTask see the replaced collection. Timer
     * data is queued only for a non-empty collection.
     */
    protected static void createTimeOutData(BPMContext ctxt, MetaUserTask task) throws Throwable {
        MetaTimerItemCollection timerItemColl = task.getTimerItemCollection();
        ExternalTimerUtil.calculate(ctxt, timerItemColl);
        Template template = BPMUtil.getTemplate(ctxt.getVE());
        if (template != null) {
            Spoon out = new Spoon();
            RInstance data = ctxt.getActiveBPMInstance().getInstanceData().getInstance().getData();
            String key = data.getProcessKey();
            int version = data.getVerID();
            MetaProcess process = BPMUtil.getProcessDefinationBy(ctxt.getVE(), key, version);
            MetaTimerItemCollection timerItem = template.getTimeritemList(ctxt, process, task, out);
            if (out.isMarked()) {
                timerItemColl = timerItem;
                // This mutates the shared process definition object, not a per-instance copy.
                task.setTimerItemCollection(timerItem);
            }
        }
        // An empty collection queues nothing; with two timer items, both are handed to TimerProxy
        // in one call.
        if (timerItemColl.size() > 0) {
            TimerProxy.putNewData(ctxt, timerItemColl);
        }
    }

    /**
     * Completes the context's update work item: it sets audit result, finish time, operator and
     * state 2, records any transfer source, adds an audit-return row for the operator if none
     * exists, removes all participators and notifies the monitor. ctxt.getUpdateWorkitem() must be
     * non-null, because it is dereferenced at once.
     */
    public static void updateWorkitemData(BPMContext ctxt, ExecNode node) throws Throwable {
        VirtualInstance instance = node.instance;
        Workitem workitem = ctxt.getUpdateWorkitem();
        Long workitemID = workitem.getWorkItemID();
        // The acting operator is the source operator when positive, otherwise the current user;
        // for example, source 0 and current user 57 gives 57.
        Long operatorID = ctxt.getSrcOperator() > 0 ? ctxt.getSrcOperator() : ctxt.getCurUserID();
        RWorkitem rWorkitem = instance.getWorkitemData().getWorkitemData(ctxt, workitemID);
        // The previous state is captured before state 2 is written so the monitor callback
        // receives the state before completion.
        int beforeState = rWorkitem.getWorkitemState();
        rWorkitem.setAuditResult(workitem.getAuditResult());
        rWorkitem.setFinishTime(new Timestamp(ctxt.getDBManager().getCurTime()));
        rWorkitem.setResultInfo(workitem.getResultInfo());
        rWorkitem.setUserInfo(workitem.getUserInfo());
        rWorkitem.setOperatorID(operatorID);
        rWorkitem.setWorkitemState(2);
        // The participator is looked up by the acting operator; a positive source operator on it
        // marks the work item as transferred (type 1) from that source.
        RParticipator participator = instance.getWorkitemData().getParticipator(workitemID, operatorID);
        if (null != participator && participator.getSrcOperatorID() > 0) { // 是否存在转交信息
            rWorkitem.setSrcOperatorID(participator.getSrcOperatorID());
            rWorkitem.setTransferType(1);
        }

        // Only the first audit of each operator in this instance is logged; a second audit by the
        // same operator keeps the earlier row unchanged.
        if (!instance.getInstanceData().getAuditRetLog().hasAuditLog(operatorID, ctxt.getDBManager())) {
            RAuditRetLog auditRet = new RAuditRetLog(instance.getInstanceID());
            auditRet.setWorkitemID(workitemID);
            auditRet.setUserID(operatorID);
            auditRet.setAuditResult(workitem.getAuditResult());
            auditRet.setUserInfo(workitem.getUserInfo());
            auditRet.setInlineNodeID(workitem.getInlineNodeID());
            auditRet.setNodeID(workitem.getNodeID());
            instance.getInstanceData().getAuditRetLog().addRow(auditRet);
        }
        // Participators are removed only after the audit data is written, because the transfer
        // lookup above reads them.
        instance.getWorkitemData().deleteParticipatorData(workitemID);
        MetaProcess process = BPMUtil.getProcessByInstance(ctxt, ctxt.getActiveBPMInstance());
        (new MonitorProxy(4, ctxt, process, node.getNodeModel(), new c(rWorkitem, beforeState))).process();
    }

    /**
     * transitionList starts empty and interprterNode null; the flow-building methods and
     * setInterprterNode fill them.
     */
    public ExecNode(VirtualInstance instance, MetaNode node) {
        this.instance = instance;
        this.node = node;
    }

    /**
     * Creates this node's data row if the instance lacks one, keyed by node ID and node type.
     */
    public void checkAndCreateNodeData(IDBManager dbManager) throws Throwable {
        this.instance.getInstanceData().getNode().checkAndCreateNodeData(this.node.getID(), this.node.getNodeType(), dbManager);
    }

    /**
     * Returns null at this level, so no participators are computed by this class.
     */
    protected ArrayList<ParticipatorData> checkAndCreateNodeParticipator(BPMContext ctxt) throws Throwable {
        return null;
    }

    /**
     * Reconciles the instance-wide BPM state with this node. When the definition gives a state
     * other than -1, that state wins. Otherwise the node row's stored state is used, and a row
     * holding -1 copies the instance's current state. For example, with instance 3, definition -1
     * and row 5, the instance becomes 5 and the hook gets (3, 5); with row -1 instead, the row
     * becomes 3 and the hook is not called.
     */
    protected void changeBPMState(BPMContext ctxt) throws Throwable {
        MetaExpand expand = this.instance.getExpand();
        String className = "";
        if (expand != null) {
            className = expand.getWorkFlowHookPath();
        }
        IWorkflowHook workFlowHook = BPMUtil.getWorkFlowHook(ctxt.getVE(), className);

        InstanceData instanceData = instance.getBPMInstance().getInstanceData();
        RNode rNode = instance.getInstanceData().getNode().getNodeData(node.getID(), ctxt.getDBManager());
        // Captured before any change so the hook receives the old and new values.
        int beforeBPMState = instanceData.getInstance().getData().getBPMState();
        if (node.getBPMState() != -1) {
            if (node.getBPMState() != beforeBPMState) {
                instanceData.getInstance().getData().setBPMState(node.getBPMState());
                if (workFlowHook != null) {
                    workFlowHook.workflowStateChanged(ctxt, beforeBPMState, node.getBPMState());
                }
            }
            // The row is written even when the instance state already matched.
            rNode.setBPMState(node.getBPMState());
        } else {
            int BPMState = rNode.getBPMState();
            if (BPMState != -1) {
                if (BPMState != instanceData.getInstance().getData().getBPMState()) {
                    instanceData.getInstance().getData().setBPMState(BPMState);
                    if (workFlowHook != null) {
                        workFlowHook.workflowStateChanged(ctxt, beforeBPMState, BPMState);
                    }
                }
            }
            // Only a row with no recorded state inherits the instance state; a row with a state
            // keeps it.
            if (BPMState == -1) {
                rNode.setBPMState(instanceData.getInstance().getData().getBPMState());
            }
        }
    }

    @Override
    public int getID() {
        return this.node.getID();
    }

    public long getInstanceID() {
        return instance.getInstanceID();
    }

    @Override
    public String getKey() {
        return this.node.getKey();
    }

    @Override
    public String getCaption() {
        return this.node.getCaption();
    }

    @Override
    public int getNodeType() {
        return this.node.getNodeType();
    }

    /**
     * Non-user-task nodes return an empty string, which createWorkitem's length check treats as no
     * form key.
     */
    @Override
    public String getFormKey() {
        if (this.node instanceof MetaUserTask) {
            MetaUserTask userTask = (MetaUserTask) this.node;
            return userTask.getFormKey();
        } else {
            return "";
        }
    }

    public MetaNode getNodeModel() {
        return this.node;
    }

    public VirtualInstance getVirtualInstance() {
        return this.instance;
    }

    public String getRevokeCondition() {
        return node.getRevokeCondition();
    }

    /**
     * Returns the live list; callers that add to it change this node's flows, unlike
     * getTransitionFlows, which copies.
     */
    public ArrayList<IFlow> getTransitionList() {
        return this.transitionList;
    }

    public void setInterprterNode(INode interprterNode) {
        this.interprterNode = interprterNode;
    }

    @Override
    public void preProcess() {
    }

    @Override
    public void resume(BPMContext ctxt) throws Throwable {

    }

    /**
     * Only begin and user-task nodes accept a transfer, and others raise BPM error 34. Here the
     * transfer only reruns entry preprocessing; newOperatorID and manual are not read.
     */
    @Override
    public void transferTask(BPMContext ctxt, Long newOperatorID, boolean manual) throws Throwable {
        if (!(this instanceof ExecBegin) && !(this instanceof ExecUserTask)) {
            throw BPMError.getBPMError(ctxt.getEnv(), 34, node.getKey());
        } else {
            this.preVist(ctxt);
        }
    }

    /**
     * Stricter than transferTask: only user tasks accept a batch transfer, so a begin node raises
     * error 34; pp and manual are not read here.
     */
    @Override
    public void batchTransferTask(BPMContext ctxt, PPObject pp, boolean manual) throws Throwable {
        if ((this instanceof ExecUserTask)) {
            this.preVist(ctxt);
        } else {
            throw BPMError.getBPMError(ctxt.getEnv(), 34, node.getKey());
        }
    }

    /**
     * Records back-site transit rows that link this node's work items to the context's update work
     * item. It acts only for begin and user-task nodes, and only for operation type 1 with transit
     * allowed.
     */
    protected void addTransitData(BPMContext ctxt) throws Throwable {
        if (!(this instanceof ExecBegin) && !(this instanceof ExecUserTask)) {
            return;
        }
        long backSiteWorkitemID = -1;
        int operOperatorID = ctxt.getOperationType();
        if (operOperatorID != 1 || !ctxt.isAllowTransit()) {
            return;
        }
        // Type 4 nodes may hold several work items in the current count round, and only those
        // handled by the back-site operator are linked. For work items {101, 102, 103} with
        // operators 7, 8, 7 and back-site operator 7, rows are added for 101 and 103.
        if (node.getNodeType() == 4) {
            long operatorID = ctxt.getBackSiteOpt();
            // The count seed restricts the lookup to work items of the node's current round.
            int countSeed = this.instance.getInstanceData().getNode().getNodeData(this.getID(), ctxt.getDBManager()).getCountSeed();
            TreeSet<Long> setWorkitemID = this.instance.getInstanceData().getWorkitemInfo().getWorkitemIDByNodeID(this.getID(), countSeed, ctxt.getDBManager());
            if (setWorkitemID.isEmpty()) {
                return;
            }
            // A non-positive back-site operator can match no work item, so nothing is recorded.
            if (operatorID <= 0) {
                return;
            }
            Iterator<Long> workitemIDIter = setWorkitemID.iterator();
            while (workitemIDIter.hasNext()) {
                backSiteWorkitemID = workitemIDIter.next();
                if (this.instance.getWorkitemData().getWorkitemData(ctxt, backSiteWorkitemID).getOperatorID().equals(operatorID)) {
                    RTransitTo rTransitTo = new RTransitTo(this.instance.getInstanceID());
                    rTransitTo.setWorkitemID(backSiteWorkitemID);
                    rTransitTo.setNodeID(ctxt.getTransitTo());
                    rTransitTo.setTranstiToWorkitem(ctxt.getUpdateWorkitem().getWorkItemID());
                    ctxt.getActiveBPMInstance().getInstanceData().getTransitTo().addRow(rTransitTo);
                }
            }
        } else {
            // Other node types use the single work item ID that createWorkitem stored on the node
            // row; -1 means none has been created yet.
            backSiteWorkitemID = this.instance.getInstanceData().getNode().getNodeData(this.getID(), ctxt.getDBManager()).getWorkitemID();
            if (backSiteWorkitemID == -1) {
                return;
            }
            RTransitTo transitTo = new RTransitTo(this.instance.getInstanceID());
            transitTo.setWorkitemID(backSiteWorkitemID);
            transitTo.setNodeID(ctxt.getTransitTo());
            transitTo.setTranstiToWorkitem(ctxt.getUpdateWorkitem().getWorkItemID());
            ctxt.getActiveBPMInstance().getInstanceData().getTransitTo().addRow(transitTo);
        }
    }

    /**
     * Returns true only when the node already holds at least one token and its type is 2, 3 or 0.
     * Count 1 with type 3 gives true; count 0 gives false for any type.
     */
    protected boolean checkInputAgain(BPMContext ctxt) throws Throwable {
        int count = this.instance.getInstanceData().getToken().getNodeTockenCount(getID(), ctxt.getDBManager());
        int nodeType = this.getNodeType();
        if (count > 0) {
            if (nodeType == 2 || nodeType == 3 || nodeType == 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 手动流转
     * 
     * @param ctxt
     * @param transferInfo
     * @throws Throwable
     */
    public void manualTransfer(BPMContext ctxt, ManualTransferInfo transferInfo) throws Throwable {
        // transferInfo is not read; only the bind-form and input-data preprocessing runs again.
        this.preVist(ctxt);
    }

    /**
     * 手动选人
     * 
     * @param ctxt
     * @throws Throwable
     */
    public void addParticipatorAndCreateWorkitem(BPMContext ctxt, ArrayList<Long> userList, Boolean isDirect) throws Throwable {
        // Only multi-user and multi-audit nodes are accepted; at this level the call does nothing
        // else, and userList and isDirect are not read.
        if (!(this instanceof ExecMultiUserTask) && !(this instanceof ExecMultiAudit)) {
            throw BPMError.getBPMError(ctxt.getEnv(), 34, node.getKey());
        }
    }

    /**
     * The node is its own execution handler.
     */
    protected IExecutionHandler getExecutionHandler() {
        return this;
    }

    @Override
    public IExecutionNode getExecutionNode() {
        return this;
    }

    @Override
    public IInterpreterNode getInterpreterNode() {
        return this.interprterNode;
    }

    /**
     * Deletes only the context's active token, unlike uninstallToken, which deletes every token on
     * this node.
     */
    @Override
    public void removeToken(IExecutionContext context) throws Throwable {
        this.instance.getInstanceData().getToken().deleteToken(context.getActiveTokenID(), ((IExecutionContext) context).getDBManager());
    }

    /**
     * The context must be a BPMContext; the cast throws ClassCastException for any other
     * implementation, as in the other adapters here.
     */
    @Override
    public boolean repeatInput(IExecutionContext context) throws Throwable {
        return this.checkInputAgain((BPMContext) context);
    }

    @Override
    public void nodeBPMStateChange(IExecutionContext context) throws Throwable {
        this.changeBPMState((BPMContext) context);
    }

    /**
     * For operation type 2 the chosen flow must carry transit data, which is copied to the
     * context; a flow without it raises BPM error 28. Other operation types leave the context
     * untouched.
     */
    @Override
    public void handleTransitData(IExecutionContext context, IExecutionFlow flow) {
        BPMContext ctxt = (BPMContext) context;
        IFlow _flow = (IFlow) flow;
        int operOperatorID = ctxt.getOperationType();
        if (operOperatorID == 2) {
            if (_flow.getTransitData() == null) {
                throw BPMError.getBPMError(ctxt.getEnv(), 28);
            }
            ctxt.setTransitData(_flow.getTransitData());
        }
    }

    /**
     * The new token is created on this node and becomes the context's active token, which
     * removeToken and installToken then act on.
     */
    @Override
    public void createAndInstallToken(IExecutionContext context) {
        int tokenID = this.instance.applyNewTokenID();
        this.instance.getInstanceData().getToken().createNewToken(tokenID, this.node.getID());
        context.setActiveTokenID(tokenID);
    }

    /**
     * Returns a fresh list holding the same flow objects, so adding to or removing from it does
     * not change transitionList.
     */
    @Override
    public ArrayList<IExecutionFlow> getTransitionFlows() {
        ArrayList<IExecutionFlow> iFlowList = new ArrayList<IExecutionFlow>();
        iFlowList.addAll(this.getTransitionList());
        return iFlowList;
    }

    /**
     * Only sequence transitions become flows; other transition kinds are skipped. Each flow knows
     * only its target key until createTransitionFlowsNode attaches the node.
     */
    @Override
    public void createTransitionFlowsWithoutNode() {
        for (MetaTransition item : this.getNodeModel().getTransitionCollection()) {
            MetaTransition transition = item;
            if (transition instanceof MetaSequenceFlow) {
                ExecSequenceFlow seqFlow = new ExecSequenceFlow(this.instance, (MetaSequenceFlow) transition, transition.getTargetNodeKey());
                this.getTransitionList().add(seqFlow);
            }
        }
    }

    /**
     * For each sequence flow, this builds the target node and gives it an interpreter proxy. It
     * then registers the node by ID and key, creates node data and attaches the node to the flow,
     * and adds inline, fork and join links. Flows of any other type are ignored.
     */
    @Override
    public void createTransitionFlowsNode(ArrayList<IExecutionFlow> iFlows, IExecutionContext context) throws Throwable {
        for (IExecutionFlow _flow : iFlows) {
            IExecutionFlow flow = _flow;
            if (flow instanceof ExecSequenceFlow) {
                ExecSequenceFlow seqFlow = (ExecSequenceFlow) flow;
                MetaNode nextMetaNode = this.instance.getMetaNodeByNodeKey(seqFlow.getTargetNodeKey());
                ExecNode nextNode = this.instance.createNode(nextMetaNode);

                INode interpreterNode = this.instance.getProxyNode(nextNode);
                nextNode.setInterprterNode(interpreterNode);
                // Registration in both maps happens before buildAssistanceNodeMap and the
                // instance-wide node data check run for the new node.
                this.instance.putNodeIDMap(nextMetaNode.getID(), nextNode);
                this.instance.putNodeKeyMap(nextMetaNode.getKey(), nextNode);
                nextNode.preProcess();
                this.instance.buildAssistanceNodeMap(nextNode);
                // The check covers the whole instance and runs once per flow, not once per call.
                this.instance.checkAndCreateNodeData(((IExecutionContext) context).getDBManager());
                seqFlow.setTargetNode(nextNode);
                // An inline node gets its own virtual instance with a DefaultProxy, its own node
                // data and an entry in the BPM instance map under the inline node's ID.
                if (nextNode instanceof ExecInline) {
                    ExecInline inline = (ExecInline) nextNode;
                    VirtualInstance inlineInstance = inline.initInlineInstance(new DefaultProxy(), (BPMContext) context);
                    inlineInstance.checkAndCreateNodeData(((IExecutionContext) context).getDBManager());
                    this.instance.getBPMInstance().putInstanceMap(inline.getID(), inlineInstance);
                }
                // A user task reached from an exclusive fork keeps a reference to that fork.
                if (this instanceof ExecExclusiveFork && nextNode instanceof ExecUserTask) {
                    ExecUserTask userTask = (ExecUserTask) nextNode;
                    userTask.setExclusiveFork((ExecExclusiveFork) this);
                }
                // Both branches call setJoin but with different static types, so Java picks the
                // overload at compile time: ExecComplexJoin for complex joins, ExecJoin otherwise.
                if (nextNode instanceof ExecJoin && this instanceof ExecUserTask) {
                    if (nextNode instanceof ExecComplexJoin) {
                        ExecComplexJoin join = (ExecComplexJoin) nextNode;
                        ((ExecUserTask) this).setJoin(join);
                    } else {
                        ExecJoin join = (ExecJoin) nextNode;
                        ((ExecUserTask) this).setJoin(join);
                    }
                }
            }
        }
    }

    /**
     * Moves the active token onto this node.
     */
    @Override
    public void installToken(IExecutionContext context) throws Throwable {
        this.instance.getInstanceData().getToken().setTokenNodeID(context.getActiveTokenID(), this.getID(), ((IExecutionContext) context).getDBManager());
    }

    @Override
    public void uninstallToken(IExecutionContext context) throws Throwable {
        this.instance.getInstanceData().getToken().deleteTokenByNodeID(this.getID(), ((IExecutionContext) context).getDBManager());
    }

    /**
     * No-op at this level; fork counting is not tracked by this class.
     */
    @Override
    public void minusForkTransitCount() {

    }

    @Override
    public void initForkTransitCount(int count) {

    }

    /**
     * Bind-form handling runs before input data items are registered, so the bound document is
     * created or loaded on entry.
     */
    @Override
    public void preVist(IExecutionContext context) throws Throwable {
        // 预处理绑定表单相关
        BPMContext ctxt = (BPMContext) context;
        this.preHandleBindForm(ctxt);
        // 预先解析输入数据定义，在多次进入时，只进行一次求值。
        this.preHandlerInputData(ctxt);
    }

    /**
     * Adds one entry per declared input item under this node's ID to the context's input handler,
     * and returns early if this node is already registered there. An item is cached if its own
     * flag or the collection's flag is set: item true with node false gives true, and item false
     * with node true also gives true.
     */
    protected void preHandlerInputData(BPMContext ctxt) throws Throwable {
        DataInputOutputHandler dataInput = ctxt.getInputHandler();
        if (dataInput != null) {
            // 该节点的输入数据已解析过，不再重复处理
            if (dataInput.contains(this.getID())) {
                return;
            }
        }
        MetaDataSpecification datas = this.node.getDataSpecification();
        MetaDataInput dataInputs = null;
        if (datas != null && (dataInputs = datas.getDataInput()) != null) {
            MetaDataItemCollection items = dataInputs.getDataItemCollection();
            boolean nodeCache = items != null && items.isCache();
            if (items != null) {
                // A handler is created only when input items are declared; otherwise the existing
                // handler, possibly null, stays as it is.
                if (dataInput == null) {
                    dataInput = new DataInputOutputHandler();
                }
                for (Iterator iterator = items.iterator(); iterator.hasNext();) {
                    Object obj = iterator.next();
                    MetaDataItem item = (MetaDataItem) obj;
                    String key = item.getKey();
                    MetaBaseScript content = item.getContent();
                    boolean fromDefault = item.isFromDefault();
                    boolean cache = item.isCache();
                    cache = cache ? true : nodeCache;
                    int dataType = item.getDataType();

                    // fromDefault takes priority over any content; getDefaultDataInput returns
                    // null at this level, so such an item holds null.
                    if (fromDefault) {
                        Object obj_data = getDefaultDataInput(ctxt, key);
                        dataInput.put(this.getID(), key, new GeneralDataItem(obj_data, dataType, cache));
                        continue;
                    }
                    // Items with no content that are not default-sourced are skipped, and nothing
                    // is registered for their key.
                    if (content == null || content.isEmpty()) {
                        continue;
                    }
                    int type = content.getType();
                    // Content type 2 names a class that is instantiated reflectively and must
                    // implement IDataInputOutput, or the cast fails. Type 0 stores the formula
                    // without evaluating it, and any other type is ignored.
                    if (type == 2) {
                        String className = content.getContent();

                        IDataInputOutput inputData = (IDataInputOutput) ReflectHelper.newInstance(ctxt.getVE(), className);
                        dataInput.put(this.getID(), key, new InterfaceDataItem(inputData, item, this.getID(), cache));
                    } else if (type == 0) {
                        String formula = content.getContent();
                        dataInput.put(this.getID(), key, new FormulaDataItem(formula, dataType, cache));
                    }

                }
            }
        }
        // Writes the handler back so a newly created one becomes visible on the context; an
        // existing one is the same object.
        if (dataInput != null) {
            ctxt.setInputHandler(dataInput);
        }
    }

    /**
     * 获取默认的数据输入
     * 
     * @param key
     * @return
     * @throws Throwable
     */
    protected Object getDefaultDataInput(BPMContext ctxt, String key) throws Throwable {
        // Null at this level, so every default-sourced data item stores null.
        return null;
    }

    /**
     * 获取默认的数据输出
     * 
     * @param key
     * @return
     * @throws Throwable
     */

    protected Object getDefaultDataOutput(BPMContext ctxt, String key) throws Throwable {
        return null;
    }

    /**
     * Output items are registered first, then the node's output action runs.
     */
    @Override
    public void preLeave(IExecutionContext context) throws Throwable {
        // 预先解析输出数据定义。
        BPMContext ctxt = (BPMContext) context;
        this.preHandlerOutputData(ctxt);
        this.dataOutProcess(ctxt);
    }

    /**
     * Only node types 2, 3 and 25 may send; any other type raises BPM error 40. No message is sent
     * at this level.
     */
    @Override
    public void sendMessage(IExecutionContext context) throws Throwable {
        BPMContext ctxt = (BPMContext) context;
        if (this.node.getNodeType() != 2
                && this.node.getNodeType() != 3
                && this.node.getNodeType() != 25) {

            throw BPMError.getBPMError(ctxt.getEnv(), 40, node.getKey());
        }
    }

    /**
     * Only node types 2, 3 and 26 may receive; any other type raises BPM error 40.
     */
    @Override
    public void receiveMsg(BPMContext ctxt, String name) throws Throwable {
        if (this.node.getNodeType() != 2 && this.node.getNodeType() != 3
                && this.node.getNodeType() != 26) {
            throw BPMError.getBPMError(ctxt.getEnv(), 40, node.getKey());
        }
    }

    /**
     * Registers this node's output items in the context's output handler, built the same way as
     * the input items, except that output items are never cached. It returns early if this node ID
     * is already registered.
     */
    protected void preHandlerOutputData(BPMContext ctxt) throws Throwable {
        DataInputOutputHandler dataOutput = ctxt.getOutputHandler();
        if (dataOutput != null) {
            // 该节点的输出数据已解析过，不再重复处理
            if (dataOutput.contains(this.getID())) {
                return;
            }
        }
        MetaDataSpecification datas = this.node.getDataSpecification();
        MetaDataOutput dataOutputs = null;
        if (datas != null && (dataOutputs = datas.getDataOutput()) != null) {
            MetaDataItemCollection items = dataOutputs.getDataItemCollection();
            if (items != null) {
                if (dataOutput == null) {
                    dataOutput = new DataInputOutputHandler();
                }
                for (Iterator iterator = items.iterator(); iterator.hasNext();) {
                    Object obj = iterator.next();
                    MetaDataItem item = (MetaDataItem) obj;
                    String key = item.getKey();
                    MetaBaseScript content = item.getContent();
                    boolean fromDefault = item.isFromDefault();
                    int dataType = item.getDataType();
                    if (fromDefault) {
                        Object obj_data = getDefaultDataInput(ctxt, key);
                        dataOutput.put(this.getID(), key, new GeneralDataItem(obj_data, dataType, false));
                        continue;
                    }
                    if (content == null || content.isEmpty()) {
                        continue;
                    }
                    int type = content.getType();
                    if (type == 2) {
                        String className = content.getContent();

                        IDataInputOutput outputData = (IDataInputOutput) ReflectHelper.newInstance(ctxt.getVE(), className);
                        dataOutput.put(this.getID(), key, new InterfaceDataItem(outputData, item, this.getID(), false));
                    } else if (type == 0) {
                        String formula = content.getContent();
                        dataOutput.put(this.getID(), key, new FormulaDataItem(formula, dataType, false));
                    }

                }
            }
        }
        if (dataOutput != null) {
            ctxt.setOutputHandler(dataOutput);
        }
    }

    /**
     * Runs the node's output action, if any, once per leave. Type 0 evaluates the content as a
     * formula; type 2 instantiates the named IDataOutputProcessor and calls it with this node's
     * ID. Any other type does nothing.
     */
    protected void dataOutProcess(BPMContext ctxt) throws Throwable {
        MetaDataSpecification datas = this.node.getDataSpecification();
        MetaDataOutput dataOutput = null;
        if (datas == null || (dataOutput = datas.getDataOutput()) == null) {
            return;
        }
        MetaBaseScript action = dataOutput.getAction();
        if (action == null || action.isEmpty()) {
            return;
        }
        String Content = action.getContent();
        int type = action.getType();
        if (type == 0) {
            ctxt.getMidParser().eval(0, Content);
        } else if (type == 2) {
            IDataOutputProcessor outTrigger = (IDataOutputProcessor) ReflectHelper.newInstance(ctxt.getVE(), Content);
            outTrigger.process(ctxt, this.getID());
        }

    }

    /**
     * 前进入时处理业务表单绑定
     * 
     * @param ctxt
     * @throws Throwable
     */
    protected void preHandleBindForm(BPMContext ctxt) throws Throwable {
        // Without a ref doc key nothing happens. If a positive OID is already bound, the method
        // returns, because getBindOID has already loaded the document. Ref type 1 requires an
        // existing binding and throws otherwise; any other ref type creates, saves and records a
        // new document.
        String refDocKey = this.node.getRefDocKey();
        int createModel = this.node.getRefType();
        if (!StringUtil.isBlankOrNull(refDocKey)) {
            Long oid;
            // Resolved before the OID check, so an unresolvable object key throws even when a
            // document is already bound.
            String objectKey = this.getBindObjectKey(ctxt);
            oid = getBindOID(ctxt);
            if (oid > 0) {
                return;
            }
            if (createModel == 1) {
                throw new RuntimeException("node[" + this.getKey() + "] doc ref is null");
            }
            MetaDataObject object = ctxt.getVE().getMetaFactory().getDataObject(objectKey);
            // Only a data object with primary type 0 and a main table can be created here.
            if (object.getPrimaryType() != 0 || object.getMainTable() == null) {
                throw new RuntimeException("node[" + this.getKey() + "]invalid dataObject");
            }
            Document document = DocumentUtil.newDocument(object);
            // The new OID goes on both the document and the first row of the main table; if the
            // table has no first row, only the document carries it.
            oid = ctxt.applyNewOID();
            document.setOID(oid);
            DataTable table = document.get(object.getMainTableKey());
            if (table.first()) {
                table.setLong("OID", oid);
            }
            document.setNew();
            // The save runs in a child DefaultContext built from ctxt; sysTopic stays empty when
            // no BPM setting exists.
            DefaultContext sub = new DefaultContext(ctxt);
            String sysTopic = "";
            MetaSetting metaSetting = ctxt.getVE().getMetaFactory().getSetting();
            MetaBPMSetting bpmSetting = null;
            if (metaSetting != null) {
                bpmSetting = metaSetting.getBPMSetting();
            }
            if (bpmSetting != null) {
                sysTopic = bpmSetting.getSysTopic();
            }

            new SaveData(object, null, document, sysTopic).midLaunchSave(sub);
            // 记录当前流程与业务单据的关系
            RRefDoc doc = new RRefDoc(this.getInstanceID());
            doc.setRefKey(refDocKey);
            doc.setRefOID(oid);
            this.instance.getBPMInstance().getInstanceData().getRefDoc().addRow(doc);

        }
    }

    /**
     * 获取绑定的单据Key
     * 
     * @param ctxt
     * @return
     * @throws Throwable
     */
    protected String getBindObjectKey(BPMContext ctxt) throws Throwable {
        // Resolves the bound data object key from the ref form: first its object key, otherwise
        // the data object behind its form key. It returns null only when the node has no ref doc
        // key, and throws when the ref form is missing or no key resolves, including when the
        // process has no ref form collection.
        MetaRefForm refForm = null;
        String refDocKey = this.node.getRefDocKey();
        String objectKey = null;
        if (StringUtil.isBlankOrNull(refDocKey)) {
            return null;
        }
        MetaProcess metaProcess = BPMUtil.getProcessByInstance(ctxt, this.instance.getBPMInstance());
        MetaRefFormCollection formColl = metaProcess.getRefFormCollection();
        if (formColl != null) {
            refForm = formColl.get(refDocKey);
            if (refForm == null) {
                throw new RuntimeException("node[" + this.getKey() + "] form bind error: refForm is null !");
            }
            objectKey = refForm.getObjectKey();
            if (StringUtil.isBlankOrNull(objectKey)) {
                String formKey = refForm.getFormKey(); // 单据对应的表单key
                if (!StringUtil.isBlankOrNull(formKey)) {
                    MetaDataObject dataObject = ctxt.getVE().getMetaFactory().getMetaForm(formKey).getDataSource().getDataObject();
                    objectKey = dataObject == null ? null : dataObject.getKey();
                }
            }
        }
        if (StringUtil.isBlankOrNull(objectKey)) {
            throw new RuntimeException("node[" + this.getKey() + "]form bind error: dataObjectKey not defined !");
        }

        return objectKey;
    }

    /**
     * 获取绑定的前端表单Key
     * 
     * @param ctxt
     * @return
     * @throws Throwable
     */
    protected String getBindFormKey(BPMContext ctxt) throws Throwable {
        // Returns the ref form's form key, or null without a ref doc key. It throws when the
        // process has no ref form collection, the ref form is missing or its form key is null. A
        // blank but non-null key is returned, and createWorkitem then ignores it.
        MetaRefForm refForm = null;
        String refDocKey = this.node.getRefDocKey();
        String formKey = null;
        if (StringUtil.isBlankOrNull(refDocKey)) {
            return null;
        }
        MetaProcess metaProcess = BPMUtil.getProcessByInstance(ctxt, this.instance.getBPMInstance());
        MetaRefFormCollection formColl = metaProcess.getRefFormCollection();
        if (formColl != null) {
            refForm = formColl.get(refDocKey);
            formKey = refForm == null ? null : refForm.getFormKey();
        }
        if (formKey == null) {
            throw new RuntimeException("node[" + this.getKey() + "]form bind error!");
        }
        return formKey;

    }

    /**
     * 获取绑定数据的OID
     * 
     * @param ctxt
     * @return
     * @throws Throwable
     */
    protected Long getBindOID(BPMContext ctxt) throws Throwable {
        // Returns -1 when the node has no ref doc key, otherwise the OID stored in the ref-doc
        // table; callers treat only values above 0 as bound.
        Long oid = -1L;
        String refDocKey = this.node.getRefDocKey();
        if (StringUtil.isBlankOrNull(refDocKey)) {
            return oid;
        }
        oid = this.instance.getBPMInstance().getInstanceData().getRefDoc().getRefOIDByKey(refDocKey, ctxt.getDBManager());
        if (oid > 0) {
            String objectKey = this.getBindObjectKey(ctxt);
            // The document is loaded only when no context for the object key exists yet, so
            // repeated calls from createWorkitem and preHandleBindForm do not reload it.
            if (ctxt.getContextByDataObjectKey(objectKey) == null) {
                DefaultContext sub = new DefaultContext(ctxt);
                new LoadData(objectKey, oid).load(sub, null);
            }
        }
        return oid;
    }
}
