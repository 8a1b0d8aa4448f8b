/*
 * Processes the update of an audit work item. It prepares input, updates the user-task work item
 * and hides unfinished children. It stops early if the work-tree or endorse-task update reports
 * that it handled the item. Otherwise it stores the audit result on this node's row, may lock the
 * transit work items, and then calls output.
 */
package com.vellelia.yes.bpm.engine.node;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.bpm.engine.data.row.RNode;
import com.vellelia.yes.bpm.engine.data.row.RWorkitemInfo;
import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.bpm.interpreter.NodeFactoryProxy;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.bpm.workitem.WorkitemUtil;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

public class ExecAudit extends ExecUserTask {

	public ExecAudit(VirtualInstance instance, MetaNode node, NodeFactoryProxy nodeFactoryProxy) throws BPMError {
		super(instance, node, nodeFactoryProxy);
	}

	@Override
	public void updateWorkitem(BPMContext context) throws Throwable {
		this.preHandlerInputData(context);
		Workitem workitem = context.getUpdateWorkitem();
		Long workitemID = workitem.getWorkItemID();

		this.updateUserTaskWorkitem(context);

		this.hideUnfinishedChild(context, workitemID);

		if (this.updateWorkitemInWorktree(context)) {
			return;
		}

		if (this.updateEndorseTask(context)) {
			return;
		}
		RWorkitemInfo workitemInfo = this.instance.getInstanceData().getWorkitemInfo().getWorkitemInfo(workitemID);

		RNode nodeData = this.instance.getInstanceData().getNode().getNodeData(this.getID());
		nodeData.setResult(workitem.getAuditResult());

		// Locking needs all four conditions: operation type 0, no back site, a non-zero result and
		// at least one transit target. For example, a result of 0 skips the lock and goes straight
		// to output.
		if (context.getOperationType() == 0 
				&& context.getBackSite() <= 0 
				&& nodeData.getResult() != 0
				&& workitem.getTransits().size() > 0) {
			MetaProcess process = BPMUtil.getProcessByInstance(context, this.instance.getBPMInstance());
			
			// 审批结果不为0且存在流转目标时，锁定流转的工作项
			WorkitemUtil.lockWorkitem(context, workitem.getNodeID(), workitemInfo.getInstanceID(), process);
		}

		this.output(context);
	}
}
