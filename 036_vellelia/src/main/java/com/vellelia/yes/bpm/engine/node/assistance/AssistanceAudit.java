/*
 * Audit node that runs as an assistance node: it creates workitems for the participators worked
 * out from a PPObject, and on update it runs the inherited ExecAudit steps in a fixed order.
 */
package com.vellelia.yes.bpm.engine.node.assistance;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.bpm.engine.node.ExecAudit;
import com.vellelia.yes.bpm.engine.participator.PPUtil;
import com.vellelia.yes.bpm.interpreter.NodeFactoryProxy;
import com.vellelia.yes.bpm.meta.transform.PPObject;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

public class AssistanceAudit extends ExecAudit implements Assistance {

	public AssistanceAudit(VirtualInstance instance, MetaNode node, NodeFactoryProxy factoryProxy) throws BPMError {
		super(instance, node, factoryProxy);
	}

	@Override
	public void launchTaskBy(BPMContext bpmContext, PPObject troupe) throws Throwable {
		// Participators are resolved from the troupe in the current context before the workitem is
		// created for them.
		this.createWorkitem(bpmContext, PPUtil.calculateParticpator(troupe, bpmContext));
	}

	@Override
	public void updateWorkitem(BPMContext bpmContext) throws Throwable {
		this.preVist(bpmContext);
		//如果存在更新待办数据，则更新待办数据。
		this.updateUserTaskWorkitem(bpmContext);
		//隐藏节点所有未完成节点
		this.hideUnfinishedChild(bpmContext, bpmContext.getUpdateWorkitem().getWorkItemID());
		// 更新待办以及更新节点工作树
		if(this.updateWorkitemInWorktree(bpmContext)){
			return ;
		}
		//如果存在审批待办，则生成审批待办。
		this.updateEndorseTask(bpmContext);
	}

}
