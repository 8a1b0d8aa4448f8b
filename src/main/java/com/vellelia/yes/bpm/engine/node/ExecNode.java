/*
 * Base execution node that ties one MetaNode to a VirtualInstance and does the bookkeeping common
 * to node kinds while the engine walks the flow graph. createWorkitem builds a work item row with
 * its participators, transit and info rows, runs template and hook plugins, and fires a monitor
 * event; updateWorkitemData later closes that item, records an audit row and removes its
 * participators. The token methods create, move and delete token rows in the instance data by the
 * context's active token ID or this node's ID. preVist and preLeave register input and output data
 * items in handlers kept on the BPMContext, and preLeave then runs the output action. Several
 * methods here are empty, return null, or only throw when this is not one of the named subclasses,
 * and the methods that cast IExecutionContext require a BPMContext.
 */
package com.vellelia.yes.bpm.engine.node;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.bpm.engine.data.InstanceData;
import com.vellelia.yes.bpm.engine.data.row.RAuditRetLog;
import com.vellelia.yes.bpm.engine.data.row.RInstance;
import com.vellelia.yes.bpm.engine.data.row.RLog;
import com.vellelia.yes.bpm.engine.data.row.RNode;
import com.vellelia.yes.bpm.engine.data.row.RTransitTo;
import com.vellelia.yes.bpm.engine.data.row.RWorkitemInfo;
import com.vellelia.yes.bpm.engine.flow.IFlow;
import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.bpm.extdata.DataInputOutputHandler;
import com.vellelia.yes.bpm.extdata.FormulaDataItem;
import com.vellelia.yes.bpm.extdata.GeneralDataItem;
import com.vellelia.yes.bpm.extdata.InterfaceDataItem;
import com.vellelia.yes.bpm.interpreter.INode;
import com.vellelia.yes.bpm.meta.transform.ManualTransferInfo;
import com.vellelia.yes.bpm.meta.transform.PPObject;
import com.vellelia.yes.bpm.monitor.MonitorProxy;
import com.vellelia.yes.bpm.timer.TimerProxy;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.bpm.workitem.data.RParticipator;
import com.vellelia.yes.bpm.workitem.data.RWorkitem;
import com.vellelia.yes.gop.bpm.AbstractNode;
import com.vellelia.yes.gop.bpm.IExecutionContext;
import com.vellelia.yes.gop.bpm.IExecutionNode;
import com.vellelia.yes.gop.bpm.flow.IExecutionFlow;
import com.vellelia.yes.gop.bpm.handler.IBaseHandler;
import com.vellelia.yes.gop.bpm.handler.IExecutionHandler;
import com.vellelia.yes.gop.bpm.interpreter.IInterpreterNode;
import com.vellelia.yes.gop.bpm.participator.delegate.ParticipatorData;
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
import com.vellelia.yigo.meta.bpm.process.node.MetaDataInput;
import com.vellelia.yigo.meta.bpm.process.node.MetaDataOutput;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Acts as its own execution handler and execution node, since getExecutionHandler and
 * getExecutionNode both return this, so engine callbacks reach the object that holds the metadata,
 * instance and outgoing flows.
 */
public class ExecNode extends AbstractNode implements IBaseHandler {
	/**
	 * Process metadata behind every ID, key, caption, type, state and data-specification read in
	 * this class, so it must be non-null after construction.
	 */
	protected MetaNode node = null;
	/**
	 * Set only through setInterprterNode and returned by getInterpreterNode; stays null until set.
	 */
	protected INode interprterNode = null;
	/**
	 * Outgoing flows; getTransitionList hands out this live list, while getTransitionFlows returns
	 * a copy.
	 */
	protected ArrayList<IFlow> transitionList = new ArrayList<IFlow>();
	/**
	 * Owning instance whose InstanceData holds the node, token, work item info, transit and audit
	 * rows these methods read and write.
	 */
	protected VirtualInstance instance = null;

	// 激活usertask
	// 返回引擎生成的最后任务的标识值
	public Long createWorkitem(BPMContext context, ArrayList<ParticipatorData> participatorList, ExecNode execNode,
			String createTrigger, int rejectCundid) throws Throwable {
		// 找到此usertask节点所在的instance
		final VirtualInstance virtualInstance = execNode.instance;
		// 父任务标识值，初始工作流和抄送时为-1，其它情况为上一个工作流对应的任务标识值
		Long TranstiToWorkItem = -1L;
		// 父审批结果
		int parentAuditResult = -1;
		// 获取操作所对应的父任务数据
		Workitem parentWorkitem = context.getUpdateWorkitem();

		// With no work item being updated, the parent ID and the parent audit result both stay -1,
		// and those values are what get stored on the new row and on the transit and info rows.
		if (parentWorkitem != null) {
			TranstiToWorkItem = parentWorkitem.getWorkItemID();
			parentAuditResult = parentWorkitem.getAuditResult();
		}

		// 新生成任务标识值
		Long workitemID = context.applyNewWorkitemID();

		// 生成一条RWorkitem
		RWorkitem workitem = new RWorkitem(workitemID);

		// 设置其它属性
		workitem.setCreatTime(new Timestamp(context.getDBManager().getCurTime()));

		workitem.setInlineNodeID(virtualInstance.getInstanceData().getInlineNodeID());

		workitem.setNodeID(execNode.getID());
		workitem.setNodeType(execNode.getNodeType());

		workitem.setWorkItemName(execNode.getCaption());

		// New items start in state 1; updateWorkitemData moves them to state 2 when they are
		// finished.
		workitem.setWorkitemState(1);

		// The context's transit target is stored here and again on the RTransitTo and
		// RWorkitemInfo rows below.
		workitem.setTransitTo(context.getTransitTo());

		workitem.setParentAuditResult(parentAuditResult);

		// Mark state is a bit set: the excluded check reads this node's metadata and ORs in 4,
		// keeping other bits, and the hide check below adds 8; starting from 0 with both true the
		// result is 12.
		if (this.node.isExcluded()) {
			workitem.setMarkState(workitem.getMarkState() | 4);
		}

		// The null check comes first because there may be no work item being updated; the hide
		// flag is inherited only from that parent.
		if (null != parentWorkitem && parentWorkitem.isHideActiveWorkitem()) {
			workitem.setMarkState(workitem.getMarkState() | 8);
		}

		// /////////////////////////////////////////////
		// 创建日志
		// /////////////////////////////////////////////
		virtualInstance.addNewWorkitemDataAndCreateLog(workitem);

		// The work item and its log are already added above; a transit row is added only under
		// operation type 1 with transit allowed, linking the new item to the parent ID (-1 when
		// none) and the transit node ID.
		if (context.getOperationType() == 1) {
			if (context.isAllowTransit()) {
				// 添加一条退回目标任务数据
				RTransitTo rTransitTo = new RTransitTo(virtualInstance.getInstanceID());
				rTransitTo.setTranstiToWorkitem(TranstiToWorkItem);
				rTransitTo.setWorkitemID(workitemID);
				rTransitTo.setNodeID(context.getTransitTo());

				// The row goes to the transit table of the context's active instance rather than
				// through virtualInstance.
				context.getActiveBPMInstance().getInstanceData().getTransitTo().addRow(rTransitTo);
			}
		}

		// The new ID is put on the context before timers, plugins and triggers run, so code called
		// afterwards with this context can read it.
		context.setNewWorkitemID(workitemID);

		// Timer data is created only for ExecUserTask nodes, and the cast requires their model to
		// be a MetaUserTask.
		if (execNode instanceof ExecUserTask) {
			createTimeOutData(context, (MetaUserTask) execNode.getNodeModel());
		}

		// 模板插件执行
		Template template = null;
		// When a template plugin exists and marks the Spoon, its trigger replaces the
		// createTrigger argument; an unmarked Spoon keeps the argument. The process definition is
		// found by the active instance's process key and version.
		if ((template = BPMUtil.getTemplate(context.getVE())) != null) {
			Spoon spoon = new Spoon();
			RInstance rInstance = context.getActiveBPMInstance().getInstanceData().getInstance().getData();
			MetaProcess process = BPMUtil.getProcessDefinationBy(context.getVE(), rInstance.getProcessKey(),
					rInstance.getVerID());
			String newTrigger = template.getCreateTrigger(context, process, execNode.getNodeModel(), spoon);
			if (spoon.isMarked()) {
				createTrigger = newTrigger;
			}
		}

		// With no expand definition the hook lookup receives an empty class name.
		String className = "";
		MetaExpand metaExpand = virtualInstance.getExpand();
		if (metaExpand != null) {
			className = metaExpand.getWorkFlowHookPath();
		}
		IWorkflowHook hook = null;
		if ((hook = BPMUtil.getWorkFlowHook(context.getVE(), className)) != null) {
			// The hook gets the work item being updated, which can be null, not the newly created
			// row.
			hook.createWorkitem(context, context.getUpdateWorkitem());
		}

		// /////////////////////////////////////////////
		// 生成参与者
		// /////////////////////////////////////////////
		for (ParticipatorData participator : participatorList) {
			// One participator row per list entry; an empty list creates none and also skips the
			// create trigger, since the trigger is evaluated inside this loop once per
			// participator.
			RParticipator newParticipator = new RParticipator(workitemID, participator);
			// Participators are stored invisible (0) when the node pattern parses to 1 and visible
			// (1) for any other pattern.
			newParticipator.setVisible(NodePattern.parse(execNode.getNodeModel().getPattern()) == 1 ? 0
					: 1);
			newParticipator.setCreateTime(new Timestamp(context.getDBManager().getCurTime()));
			virtualInstance.getWorkitemData().addNewParticipatorData(newParticipator);

			// Set before the delegate log and trigger so that each trigger evaluation runs with
			// this participator's operator ID active.
			context.setActiveParticipator(participator.getOperatorID());

			// 生成委托日志
			// 存在任务委托(含逾期委托)
			MetaSetting meta = context.getVE().getMetaFactory().getSetting();
			// A delegate log is written only when a BPM setting exists, enables delegate logs, and
			// the participator's source operator ID is above 0.
			if (meta != null) {
				MetaBPMSetting setting = meta.getBPMSetting();
				if (setting != null && setting.isAddDelegateLog()) {
					if (participator.getSrcOperatorID() > 0) {
						RLog rlog = BPMUtil.addDelegateLog(context, workitem, participator.getSrcOperatorID(),
								participator.getOperatorID(), participator.getUserInfo());
						virtualInstance.getBPMInstance().getInstanceData().getLog().addRow(rlog);
						virtualInstance.getBPMInstance().getInstanceData().getLog().changeLogIndex(workitemID, rlog);
					}
				}
			}

			// A null or empty trigger is skipped; otherwise the mid parser evaluates it for each
			// participator.
			if (null != createTrigger && createTrigger.length() > 0) {
				context.getMidParser().eval(0, createTrigger, null, null);
			}
		}

		// 生成RWorkitemInfo
		RWorkitemInfo workitemInfo = new RWorkitemInfo(execNode.getInstanceID());
		workitemInfo.setWorkitemID(workitemID);
		workitemInfo.setNodeID(execNode.getID());
		workitemInfo.setNodeKey(execNode.getKey());
		workitemInfo.setParentWorkitemID(TranstiToWorkItem);
		workitemInfo.setTransitTo(context.getTransitTo());
		workitemInfo.setCountID(rejectCundid);

		// getFormKey returns an empty string for nodes that are not MetaUserTask, so a form key is
		// stored only for user tasks with a non-empty key.
		if (execNode.getFormKey() != null && execNode.getFormKey().length() != 0) {
			workitemInfo.setFormKey(execNode.getFormKey());
		}

		// The back-site work item ID is stored only under operation type 1.
		if (context.getOperationType() == 1) {
			workitemInfo.setBacksiteWorkitemID(context.getBackSiteWorkitemID());
		}

		// 存入结点级数据
		virtualInstance.getInstanceData().getWorkitemInfo().addRow(workitemInfo);

		// 设置node最大任务标识值
		virtualInstance.getInstanceData().getNode().getNodeData(execNode.getID()).setWorkitemID(workitemID);

		// 触发消息
		MetaProcess metaProcess = BPMUtil.getProcessByInstance(context, context.getActiveBPMInstance());
		// Monitor event 3 is fired with this node's model and a logger wrapping the new row, after
		// the node data row has been given the new work item ID.
		new MonitorProxy(3, context, metaProcess, this.getNodeModel(), new WorkitemCreateLogger(this, workitem))
				.process();

		// Same ID that was applied at the start and stored on the context through
		// setNewWorkitemID.
		return workitemID;
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	// 超时参数处理
	// //////////////////////////////////////////////////////////////////////////////////////
	protected static void createTimeOutData(BPMContext context, MetaUserTask metaUserTask) throws Throwable {
		// Timers come from the user-task metadata unless a template marks its Spoon; then its
		// collection replaces the local list and is written back onto the MetaUserTask, so later
		// reads of that metadata see the replaced timers.
		MetaTimerItemCollection timerItemList = metaUserTask.getTimerItemCollection();

		// /////////////////////////////////////////////
		// 执行模板
		// /////////////////////////////////////////////
		Template template = null;
		if ((template = BPMUtil.getTemplate(context.getVE())) != null) {
			Spoon spoon = new Spoon();
			RInstance rInstance = context.getActiveBPMInstance().getInstanceData().getInstance().getData();
			MetaProcess process = BPMUtil.getProcessDefinationBy(context.getVE(), rInstance.getProcessKey(),
					rInstance.getVerID());
			MetaTimerItemCollection newItemList = template.getTimeritemList(context, process, metaUserTask, spoon);
			if (spoon.isMarked()) {
				timerItemList = newItemList;
				metaUserTask.setTimerItemCollection(newItemList);
			}
		}

		// Nothing is registered with TimerProxy when the resulting collection is empty.
		if (timerItemList.size() > 0) {
			TimerProxy.putNewData(context, timerItemList);
		}
	}

	// ///////////////////////////////////////////////////////////////////////////
	// workitem结束处理
	// ///////////////////////////////////////////////////////////////////////////
	public static void updateWorkitemData(BPMContext context, ExecNode execNode) throws Throwable {
		// Closes the work item being updated in the context; getUpdateWorkitem must be non-null
		// here because its ID is read without a check.
		VirtualInstance virtualInstance = execNode.instance;
		Workitem auditWorkitem = context.getUpdateWorkitem();

		// 找到对应任务并更新
		Long workitemID = auditWorkitem.getWorkItemID();

		// ////////////////////////////////////
		// 计算操作人
		// ////////////////////////////////////
		long operatorID = (context.getSrcOperator() > 0) ? context.getSrcOperator() : context.getCurUserID();

		// The recorded operator is the source operator when it is above 0, else the current user;
		// e.g. source 0 and current user 42 gives 42.
		RWorkitem rworkitem = virtualInstance.getWorkitemData().getWorkitemData(context, workitemID);
		// The old state is captured before state 2 is set, so the status monitor at the end can
		// report old against new.
		int oldWorkitemState = rworkitem.getWorkitemState();
		rworkitem.setAuditResult(auditWorkitem.getAuditResult());
		rworkitem.setFinishTime(new Timestamp(context.getDBManager().getCurTime()));
		rworkitem.setResultInfo(auditWorkitem.getResultInfo());
		rworkitem.setUserInfo(auditWorkitem.getUserInfo());
		rworkitem.setOperatorID(operatorID);
		rworkitem.setWorkitemState(2);

		// 设置交办人信息(只保留最后一次记录)
		RParticipator rparticipator = virtualInstance.getWorkitemData().getParticipator(workitemID, operatorID);
		// When the operator's participator row has a source operator above 0, that ID and transfer
		// type 1 are copied to the work item; otherwise they are left as they were.
		if (rparticipator != null && rparticipator.getSrcOperatorID() > 0) {
			rworkitem.setSrcOperatorID(rparticipator.getSrcOperatorID());
			rworkitem.setTransferType(1);
		}

		// 生成RAuditRetLog
		if (!virtualInstance.getInstanceData().getAuditRetLog().hasAuditLog(operatorID)) {
			RAuditRetLog auditRetLog = new RAuditRetLog(virtualInstance.getInstanceID());
			auditRetLog.setWorkitemID(workitemID);
			auditRetLog.setUserID(operatorID);
			auditRetLog.setAuditResult(auditWorkitem.getAuditResult());
			auditRetLog.setUserInfo(auditWorkitem.getUserInfo());
			auditRetLog.setInlineNodeID(auditWorkitem.getInlineNodeID());
			auditRetLog.setNodeID(auditWorkitem.getNodeID());
			virtualInstance.getInstanceData().getAuditRetLog().addRow(auditRetLog);
		}

		// 删除所有参与者
		virtualInstance.getWorkitemData().deleteParticipatorData(workitemID);
		// Participators of the closed item are deleted before monitor event 4 fires with the
		// updated row and its old state.
		MetaProcess metaProcess = BPMUtil.getProcessByInstance(context, context.getActiveBPMInstance());
		new MonitorProxy(4, context, metaProcess, execNode.getNodeModel(), new WorkitemStatusLogger(
				rworkitem, oldWorkitemState)).process();
	}

	/**
	 * Stores the instance and metadata; interprterNode stays null and transitionList empty until
	 * set through setInterprterNode or the list from getTransitionList.
	 */
	public ExecNode(VirtualInstance virtualInstance, MetaNode metaNode) {
		this.instance = virtualInstance;
		this.node = metaNode;
	}

	/**
	 * Ensures the instance has a node data row for this node's ID and type; createWorkitem,
	 * changeBPMState and addTransitData read that row through getNodeData.
	 */
	public void checkAndCreateNodeData() {
		instance.getInstanceData().getNode().checkAndCreateNodeData(node.getID(), node.getNodeType());
	}

	// 每一个节点生成一个ParticipatorData列表
	protected ArrayList<ParticipatorData> checkAndCreateNodeParticipator(BPMContext context) throws Throwable {
		// 在子类中实现
		return null;
	}

	// 改变流程状态
	protected void changeBPMState(BPMContext context) throws Throwable {
		String className = "";
		MetaExpand metaExpand = instance.getExpand();
		if (metaExpand != null) {
			className = metaExpand.getWorkFlowHookPath();
		}
		// The hook may be null; it is consulted only when the instance state really changes.
		IWorkflowHook hook = BPMUtil.getWorkFlowHook(context.getVE(), className);

		InstanceData instanceData = instance.getBPMInstance().getInstanceData();
		RNode rnode = instance.getInstanceData().getNode().getNodeData(node.getID());
		int oldState = instanceData.getInstance().getData().getBPMState();
		// A metadata state other than -1 wins: it is copied to the instance (hook told only on a
		// real change) and always stored on the node row; e.g. old 2 and node 5 sets the instance
		// to 5 and calls the hook with 2 and 5.
		if (node.getBPMState() != -1) {
			if (node.getBPMState() != oldState) {
				instanceData.getInstance().getData().setBPMState(node.getBPMState());
				if (hook != null) {
					hook.workflowStateChanged(context, oldState, node.getBPMState());
				}
			}
			rnode.setBPMState(node.getBPMState());
		} else {
			// With metadata state -1 the node row's own state is used, and a row value of -1
			// leaves the instance state unchanged.
			int newState = rnode.getBPMState();
			if (newState != -1 && newState != instanceData.getInstance().getData().getBPMState()) {
				instanceData.getInstance().getData().setBPMState(newState);
				if (hook != null) {
					hook.workflowStateChanged(context, oldState, newState);
				}
			}

			// 防止过程被前面设置为-1
			if (newState == -1) {
				// The node row then takes the instance's current state instead of keeping -1.
				rnode.setBPMState(instanceData.getInstance().getData().getBPMState());
			}
		}
	}

	@Override
	public int getID() {
		return node.getID();
	}

	@Override
	public long getInstanceID() {
		return instance.getInstanceID();
	}

	@Override
	public String getKey() {
		return node.getKey();
	}

	@Override
	public String getCaption() {
		return node.getCaption();
	}

	@Override
	public int getNodeType() {
		return node.getNodeType();
	}

	/**
	 * Returns an empty string rather than null for any node that is not a MetaUserTask.
	 */
	public String getFormKey() {
		if (node instanceof MetaUserTask) {
			return ((MetaUserTask) node).getFormKey();
		}
		return "";
	}

	public MetaNode getNodeModel() {
		return node;
	}

	public VirtualInstance getVirtualInstance() {
		return instance;
	}

	public String getRevokeCondition() {
		return node.getRevokeCondition();
	}

	public ArrayList<IFlow> getTransitionList() {
		return transitionList;
	}

	public void setInterprterNode(INode interpretNode) {
		this.interprterNode = interpretNode;
	}

	public void preProcess() {
		// 在子类中实现
	}

	public void resume(BPMContext context) throws Throwable {
		// 在子类中实现
	}

	/**
	 * Throws error 34 with the node key unless this is an ExecBegin or ExecUserTask; for those it
	 * returns without doing anything here.
	 */
	public void transferTask(BPMContext context, Long workitemID, boolean updateDealType) throws Throwable {
		// 默认不允许转交，只有begin和usertask类允许
		if (!(this instanceof ExecBegin) && !(this instanceof ExecUserTask)) {
			throw BPMError.getBPMError(context.getEnv(), 34, node.getKey());
		}
	}

	/**
	 * Only ExecUserTask passes this check; ExecBegin is rejected here, unlike in transferTask.
	 */
	public void batchTransferTask(BPMContext context, PPObject ppobject, boolean deleteOriginParticipator)
			throws Throwable {
		// 默认不允许转交
		if (!(this instanceof ExecUserTask)) {
			throw BPMError.getBPMError(context.getEnv(), 34, node.getKey());
		}
	}

	protected void addTransitData(BPMContext context) throws Throwable {
		// 只有begin和usertask类需要在退回时生成transitTo数据
		if (!(this instanceof ExecBegin) && !(this instanceof ExecUserTask)) {
			return;
		}

		// Nothing is added unless operation type is 1 and transit is allowed.
		if (context.getOperationType() == 1 && context.isAllowTransit()) {
			// For node types other than 4, one row is added for the last work item ID
			// createWorkitem stored on this node's data row; -1 there means no item was created
			// and nothing is added.
			if (node.getNodeType() != 4) {
				// 找到该usertask节点相关的任务
				long workitemID = this.instance.getInstanceData().getNode().getNodeData(getID()).getWorkitemID();
				if (workitemID != -1) {
					RTransitTo rTransitTo = new RTransitTo(instance.getInstanceID());
					rTransitTo.setWorkitemID(workitemID);
					rTransitTo.setNodeID(context.getTransitTo());
					rTransitTo.setTranstiToWorkitem(context.getUpdateWorkitem().getWorkItemID());

					context.getActiveBPMInstance().getInstanceData().getTransitTo().addRow(rTransitTo);
				}
			} else { // 对于anysign处理

				// 查找此任务应关联的操作人并验证是否有此操作人的任务
				long backOpt = context.getBackSiteOpt();
				// Type 4 nodes collect all of this node's work item IDs under the node's current
				// count seed, then add rows only for items whose operator equals the back-site
				// operator.
				int countSeedID = this.instance.getInstanceData().getNode().getNodeData(getID()).getCountSeed();
				TreeSet<Long> workitemIDs = this.instance.getInstanceData().getWorkitemInfo()
						.getWorkitemIDByNodeID(getID(), countSeedID);

				if (workitemIDs.isEmpty()) {
					// 向上的有条件的退回，理论上可能出现的退回起草节点情况
					return;
				}

				if (backOpt <= 0) {// 针对向上退回的一种情况：退回起草人，但起草人不做操作，继续审批已审批人的情形
					return;
				}

				// 查询并生成transitTo
				for (Long workitemID : workitemIDs) {
					// Each matching item gets its own row, so two items finished by the same
					// operator give two rows; the boxed Long is compared by value, e.g. 42 matches
					// a backOpt of 42.
					Long operator = this.instance.getWorkitemData().getWorkitemData(context, workitemID).getOperatorID();
					if (operator.equals(backOpt)) {
						RTransitTo rTransitTo = new RTransitTo(instance.getInstanceID());
						rTransitTo.setWorkitemID(workitemID);
						rTransitTo.setNodeID(context.getTransitTo());
						rTransitTo.setTranstiToWorkitem(context.getUpdateWorkitem().getWorkItemID());

						context.getActiveBPMInstance().getInstanceData().getTransitTo().addRow(rTransitTo);
					}
				}
			}
		}
	}

	// ///////////////////////////////////////////////////////
	// 驳回再输入
	// ///////////////////////////////////////////////////////
	protected boolean checkInputAgain(BPMContext context) {
		// Returns true only when this node holds at least one token and its type is 0, 2 or 3;
		// e.g. type 2 with one token gives true, type 4 with tokens gives false.
		int nodeID = getID();

		// 获取此节点所有的token数量
		int tokenCount = this.instance.getInstanceData().getToken().getNodeTockenCount(nodeID);
		int nodeType = this.getNodeType();

		// 如果token数量大于0，则直接返回reject
		if (tokenCount > 0 && (nodeType == 2 || nodeType == 3 || nodeType == 0)) {
			return true;
		}
		return false;
	}

	public void manualTransfer(BPMContext context, ManualTransferInfo transInfo) throws Throwable {
		// 在子类中实现
	}

	/**
	 * Throws error 34 unless this is an ExecMultiUserTask or ExecMultiAudit, and for those returns
	 * without work here.
	 */
	public void addParticipatorAndCreateWorkitem(BPMContext context, ArrayList<Long> userIDs, Boolean isSecondaryMaster)
			throws Throwable {
		// 仅ExecMultiUserTask和ExecMultiAudit支持此操作
		if (!(this instanceof ExecMultiUserTask) && !(this instanceof ExecMultiAudit)) {
			throw BPMError.getBPMError(context.getEnv(), 34, node.getKey());
		}
	}

	// ///////////////////////////////////////
	// Implemented for IExecutionNode
	// //////////////////////////////////////
	@Override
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

	@Override
	public void removeToken(IExecutionContext context) throws Throwable {
		// Deletes by the context's active token ID, whereas uninstallToken deletes by this node's
		// ID.
		this.instance.getInstanceData().getToken().deleteToken(context.getActiveTokenID());
	}

	@Override
	public boolean repeatInput(IExecutionContext context) throws Throwable {
		// Casts to BPMContext, so another context type fails with a ClassCastException.
		return this.checkInputAgain((BPMContext) context);
	}

	@Override
	public void nodeBPMStateChange(IExecutionContext context) throws Throwable {
		this.changeBPMState((BPMContext) context);
	}

	@Override
	public void handleTransitData(IExecutionContext context, IExecutionFlow flow) {
		BPMContext bpmContext = (BPMContext) context;
		IFlow iflow = (IFlow) flow;
		// Only operation type 2 copies the flow's transit data to the context, and a null value
		// there throws error 28; other types leave the context unchanged.
		if (bpmContext.getOperationType() == 2) {
			if (iflow.getTransitData() == null) {
				throw BPMError.getBPMError(bpmContext.getEnv(), 28, new Object[0]);
			}
			bpmContext.setTransitData(iflow.getTransitData());
		}
	}

	@Override
	public void createAndInstallToken(IExecutionContext context) {
		// A fresh token ID is created on this node and made the context's active token, so later
		// removeToken and installToken act on it.
		int tokenID = this.instance.applyNewTokenID();
		this.instance.getInstanceData().getToken().createNewToken(tokenID, this.node.getID());
		context.setActiveTokenID(tokenID);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public ArrayList<IExecutionFlow> getTransitionFlows() {
		// Copies the flows into a new raw list so it can be returned as ArrayList<IExecutionFlow>;
		// changing the returned list leaves transitionList alone.
		ArrayList flowList = new ArrayList();
		flowList.addAll(this.getTransitionList());
		return flowList;
	}

	@Override
	public void installToken(IExecutionContext context) {
		// Moves the context's active token onto this node.
		this.instance.getInstanceData().getToken().setTokenNodeID(context.getActiveTokenID(), this.getID());
	}

	@Override
	public void uninstallToken(IExecutionContext context) {
		// Deletes tokens by this node's ID rather than by the active token ID.
		this.instance.getInstanceData().getToken().deleteTokenByNodeID(this.getID());
	}

	@Override
	public void minusForkTransitCount() {
	}

	@Override
	public void initForkTransitCount(int count) {
	}

	@Override
	public void preVist(IExecutionContext context) throws Throwable {
		// Inputs are registered on entry; preLeave does the matching output work.
		this.preHandlerInputData((BPMContext) context);
	}

	protected void preHandlerInputData(BPMContext context) throws Throwable {
		DataInputOutputHandler inputHandler = context.getInputHandler();
		// Entries already held for this node ID mean its inputs were registered, so returning
		// keeps those items instead of rebuilding them.
		if (inputHandler != null && inputHandler.contains(this.getID())) {
			return;
		}

		MetaDataSpecification dataSpec = this.node.getDataSpecification();
		if (dataSpec != null) {
			MetaDataInput dataInput = dataSpec.getDataInput();
			if (dataInput != null) {
				MetaDataItemCollection dataItems = dataInput.getDataItemCollection();
				if (dataItems != null) {
					// The collection's cache flag is the default and an item's own true flag
					// overrides it: collection false with item true gives true, but an item false
					// never clears a collection true.
					boolean cache = dataItems.isCache();
					// The handler is created only when the node actually has an input item
					// collection.
					if (inputHandler == null) {
						inputHandler = new DataInputOutputHandler();
					}
					Iterator i = dataItems.iterator();
					while (i.hasNext()) {
						MetaDataItem dataItem = (MetaDataItem) i.next();
						String key = dataItem.getKey();
						MetaBaseScript content = dataItem.getContent();
						boolean isFromDefault = dataItem.isFromDefault();
						boolean tempCache = dataItem.isCache() ? true : cache;
						int type = dataItem.getDataType();
						// Default-sourced items take their value from getDefaultDataInput;
						// otherwise a non-empty script of type 0 becomes a formula item and type 2
						// names a class instantiated as an IDataInputOutput. Any other script type
						// adds nothing.
						if (isFromDefault) {
							Object value = this.getDefaultDataInput(context, key);
							inputHandler.put(this.getID(), key, new GeneralDataItem(value, type, tempCache));
						} else if (content != null && !content.isEmpty()) {
							int scriptType = content.getType();
							if (scriptType == 0) {
								inputHandler.put(this.getID(), key, new FormulaDataItem(content.getContent(), type,
										tempCache));
							} else if (scriptType == 2) {
								String idi = content.getContent();
								IDataInputOutput i2 = (IDataInputOutput) ReflectHelper.newInstance(context.getVE(), idi);
								inputHandler.put(this.getID(), key,
										new InterfaceDataItem(i2, dataItem, this.getID(), tempCache));
							}
						}
					}
				}
			}
		}

		// Written back even when an existing handler was reused, so a newly created handler
		// becomes visible on the context.
		if (inputHandler != null) {
			context.setInputHandler(inputHandler);
		}
	}

	/**
	 * Returns null here, so default-sourced items hold null unless a subclass overrides this.
	 */
	protected Object getDefaultDataInput(BPMContext context, String key) throws Throwable {
		return null;
	}

	protected Object getDefaultDataOutput(BPMContext context, String key) throws Throwable {
		return null;
	}

	@Override
	public void preLeave(IExecutionContext context) throws Throwable {
		// Output items are registered before the output action runs, so the action finds the
		// handler on the context.
		this.preHandlerOutputData((BPMContext) context);
		this.dataOutProcess((BPMContext) context);
	}

	protected void preHandlerOutputData(BPMContext context) throws Throwable {
		DataInputOutputHandler outputHandler = context.getOutputHandler();
		// Same guard as for input: entries already held for this node ID mean nothing is rebuilt.
		if (outputHandler != null && outputHandler.contains(this.getID())) {
			return;
		}

		MetaDataSpecification dataSpec = this.node.getDataSpecification();
		if (dataSpec != null) {
			MetaDataOutput dataOutput = dataSpec.getDataOutput();
			if (dataOutput != null) {
				MetaDataItemCollection dataItems = dataOutput.getDataItemCollection();
				if (dataItems != null) {
					// Unlike input, there is no collection cache flag and every output item is
					// created with caching off.
					if (outputHandler == null) {
						outputHandler = new DataInputOutputHandler();
					}
					Iterator i = dataItems.iterator();
					while (i.hasNext()) {
						MetaDataItem dataItem = (MetaDataItem) i.next();
						String key = dataItem.getKey();
						MetaBaseScript content = dataItem.getContent();
						boolean isFromDefault = dataItem.isFromDefault();
						int type = dataItem.getDataType();
						if (isFromDefault) {
							// Default-sourced output values are read through getDefaultDataInput.
							Object value = this.getDefaultDataInput(context, key);
							outputHandler.put(this.getID(), key, new GeneralDataItem(value, type, false));
						} else if (content != null && !content.isEmpty()) {
							int scriptType = content.getType();
							if (scriptType == 0) {
								outputHandler.put(this.getID(), key, new FormulaDataItem(content.getContent(), type,
										false));
							} else if (scriptType == 2) {
								String idi = content.getContent();
								IDataInputOutput i2 = (IDataInputOutput) ReflectHelper.newInstance(context.getVE(), idi);
								outputHandler.put(this.getID(), key, new InterfaceDataItem(i2, dataItem, this.getID(),
										false));
							}
						}
					}
				}
			}
		}
		if (outputHandler != null) {
			context.setOutputHandler(outputHandler);
		}
	}

	/**
	 * A non-empty action of type 0 is evaluated by the mid parser; type 2 names an
	 * IDataOutputProcessor class that is instantiated and called with this node's ID; any other
	 * type is ignored.
	 */
	protected void dataOutProcess(BPMContext context) throws Throwable {
		MetaDataSpecification dataSpec = this.node.getDataSpecification();
		if (dataSpec != null) {
			MetaDataOutput dataOutput = dataSpec.getDataOutput();
			if (dataOutput != null) {
				MetaBaseScript action = dataOutput.getAction();
				if (action != null && !action.isEmpty()) {
					String content = action.getContent();
					int type = action.getType();
					if (type == 0) {
						context.getMidParser().eval(0, content);
					} else if (type == 2) {
						IDataOutputProcessor iDataOutput = (IDataOutputProcessor) ReflectHelper.newInstance(context
								.getVE(), content);
						iDataOutput.process(context, this.getID());
					}
				}
			}
		}
	}
}
