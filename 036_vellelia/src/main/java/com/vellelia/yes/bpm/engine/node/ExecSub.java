/*
 * Runs a subprocess node that is also a user task. It moves past the node only when canOutput
 * holds: there is no pending workitem, a sub instance is recorded, and in sync mode 0 that sub
 * instance has reached sync state 2. updateWorkitem, updateInstance and sync each change one of
 * these conditions and then check canOutput, so output fires from whichever event arrives last.
 * autoStart takes the sub instance ID from an expression, and subLeave clears it.
 */
package com.vellelia.yes.bpm.engine.node;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.bpm.engine.data.row.RFocusInstance;
import com.vellelia.yes.bpm.engine.data.row.RNode;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.bpm.interpreter.NodeFactoryProxy;
import com.vellelia.yes.bpm.workitem.data.RWorkitem;
import com.vellelia.yes.gop.bpm.IExecutionContext;
import com.vellelia.yes.gop.bpm.handler.ISubHandler;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.bpm.process.node.MetaSubProcess;

import java.sql.Timestamp;

/**
 * 抽象子流程<br>
 * 外接子流程存在两种状态： 1）未开始 2）已经开始<br>
 * 2.1）存在focusInstance<br>
 * 2.2）focusInstance已经结束<br>
 * 所以 进行如下抽象<br>
 * 1.确定focusInstance 2.判断focusInstance的状态<br>
 */
public class ExecSub extends ExecUserTask implements ISubHandler {
	private MetaSubProcess subNode;

	public ExecSub(VirtualInstance instance, MetaNode node, NodeFactoryProxy nodeFactoryProxy) throws BPMError {
		super(instance, node, nodeFactoryProxy);
		subNode = (MetaSubProcess) node;
	}

	@Override
	public void updateWorkitem(BPMContext context) throws Throwable {
		preVist(context);
		this.updateUserTaskWorkitem(context);
		// Clearing the workitem ID to -1 meets the first condition in canOutput.
		this.instance.getInstanceData().getNode().getNodeData(this.getID(), context.getDBManager()).setWorkitemID(-1L);

		if (canOutput(context)) {
			output(context);
		}
	}

	// 记录子流程实例，并在条件满足时继续流转
	public void updateInstance(BPMContext context, Long focusInstanceID) throws Throwable {
		context.setActiveNode(this);

		// A node without a token is not active, so a late instance link is ignored.
		if (instance.getInstanceData().getToken().getNodeTockenCount(this.getID(), context.getDBManager()) <= 0) {
			return;
		}
		instance.getInstanceData().getNode().getNodeData(this.getID(), context.getDBManager())
				.setSubInstanceID(focusInstanceID);
		// The focus row starts in sync state 1; sync later sets it to 2.
		RFocusInstance r = new RFocusInstance(this.getInstanceID());
		r.setFocusInstanceID(focusInstanceID);
		r.setNodeID(this.getID());
		r.setInstanceSyncState(1);
		instance.getInstanceData().getFocusInstance().addRow(r);
		// Opens a context on the sub instance, passes it this instance's ID and the subprocess
		// key, and saves the sub instance's data.
		BPMContext newContext = BPMContext.getBPMContext(context, focusInstanceID);
		BPMInstanceFactory.getBPMInstance(newContext, focusInstanceID).updateSubData(newContext, this.getInstanceID(), this.subNode.getSubProcessKey());
		newContext.getInstanceDataContainer().save();

		if (canOutput(context)) {
			output(context);
		}
	}

	// 判断节点是否可以继续向后流转
	// 1）所有工作项已经处理，2）子流程实例已存在，同步模式为0时子流程须已结束
	private boolean canOutput(BPMContext context) throws Throwable {
		instance.getInstanceData().getToken().getNodeTockenCount(this.getID(), context.getDBManager());

		RNode nodeData = instance.getInstanceData().getNode().getNodeData(this.getID(), context.getDBManager());
		// A positive workitem ID means a workitem is still open.
		if (nodeData.getWorkitemID() > 0) {
			return false;
		}

		long subInstanceID = nodeData.getSubInstanceID();
		// A negative ID means no sub instance is linked; subLeave sets -1.
		if (subInstanceID < 0) {
			return false;
		}

		// Mode 0 waits until sync has marked the focus instance with state 2.
		if (subNode.getSyncMode() == 0) {
			RFocusInstance r = instance.getInstanceData().getFocusInstance()
					.getDataByFocusInstanceID(subInstanceID, context.getDBManager());
			if (r.getInstanceSyncState() != 2) {
				return false;
			}
		}

		return true;
	}

	public void sync(BPMContext context, Long focusInstanceID) throws Throwable {
		context.setActiveNode(this);

		instance.getInstanceData().getFocusInstance().getDataByFocusInstanceID(focusInstanceID, context.getDBManager())
				.setInstanceSyncState(2);

		RNode nodeData = instance.getInstanceData().getNode().getNodeData(this.getID(), context.getDBManager());
		Long wiID = nodeData.getWorkitemID();
		// The open workitem is closed as audit result 1 and state 2 on behalf of the current user,
		// and its participator data is removed.
		if (wiID > 0L) {// 存在工作项，则结束工作项
			VirtualInstance vitualInstance = instance;
			RWorkitem wi = vitualInstance.getWorkitemData().getWorkitemData(context, wiID);
			wi.setAuditResult(1);
			wi.setFinishTime(new Timestamp(context.getDBManager().getCurTime()));
			wi.setResultInfo("");
			wi.setUserInfo("");
			wi.setOperatorID(context.getCurUserID());
			wi.setWorkitemState(2);
			vitualInstance.getWorkitemData().deleteParticipatorData(wiID);
			nodeData.setWorkitemID(-1L);
		}

		if (canOutput(context)) {
			output(context);
		}
	}

	public boolean hasAutoStartTrigger(IExecutionContext context) {
		// Any non-empty auto-start action counts as a trigger.
		if (subNode.getAutoStartAction().length() > 0) {
			return true;
		} else {
			return false;
		}
	}

	public void autoStart(IExecutionContext context) throws Throwable {
		BPMContext bpmContext = (BPMContext) context;
		String subExpr = subNode.getAutoStartAction();
		// Binds the active token to this node, which updateInstance needs in order to accept the
		// link.
		this.instance.getInstanceData().getToken().setTokenNodeID(context.getActiveTokenID(), this.getID(),
				context.getDBManager());
		// The expression result's text must parse as a long, or NumberFormatException is thrown.
		Long focusInstanceID = Long
				.parseLong(bpmContext.getMidParser().eval(0, subExpr, null, null).toString());
		updateInstance(bpmContext, focusInstanceID);
	}

	public void subLeave(IExecutionContext context) throws Throwable {
		instance.getInstanceData().getNode().getNodeData(this.getID(), context.getDBManager()).setSubInstanceID(-1L);
	}
}
