/*
 * An audit node used as an assistance node. launchTaskBy creates workitems for the participants
 * computed from the PPObject. updateWorkitem settles a submitted workitem in a fixed order: it
 * prepares the input, updates the user task workitem and hides that workitem's unfinished children
 * before the worktree and endorse steps.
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
	public void updateWorkitem(BPMContext context) throws Throwable {
		this.preHandlerInputData(context);
		this.updateUserTaskWorkitem(context);
		this.hideUnfinishedChild(context, context.getUpdateWorkitem().getWorkItemID());
		// When the worktree update returns true, the update ends here; the endorse task is updated
		// only when it returns false.
		if (this.updateWorkitemInWorktree(context)) {
			return;
		}
		this.updateEndorseTask(context);
	}

	@Override
	public void launchTaskBy(BPMContext context, PPObject po) throws Throwable {
		createWorkitem(context, PPUtil.calculateParticpator(po, context));
	}

}
