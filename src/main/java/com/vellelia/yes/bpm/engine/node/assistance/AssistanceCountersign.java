/*
 * A countersign node used as an assistance node; launchTaskBy creates workitems for the
 * participants computed from a PPObject. updateWorkitem first settles the submitted workitem. If
 * no endorse task claims it and the countersign result check passes, it closes this node's
 * workitems that share the submitted workitem's count ID, acting as each one's auto operator. It
 * then updates the worktree.
 */
package com.vellelia.yes.bpm.engine.node.assistance;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.bpm.engine.node.ExecCountersign;
import com.vellelia.yes.bpm.engine.participator.PPUtil;
import com.vellelia.yes.bpm.interpreter.NodeFactoryProxy;
import com.vellelia.yes.bpm.meta.transform.PPObject;
import com.vellelia.yes.bpm.workitem.data.RWorkitem;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

import java.sql.Timestamp;
import java.util.TreeSet;

public class AssistanceCountersign extends ExecCountersign implements Assistance {

	public AssistanceCountersign(VirtualInstance instance, MetaNode node, NodeFactoryProxy factoryProxy)
			throws BPMError {
		super(instance, node, factoryProxy);
	}

	@Override
	public void updateWorkitem(BPMContext context) throws Throwable {
		this.preHandlerInputData(context);
		this.updateUserTaskWorkitem(context);
		this.hideUnfinishedChild(context, context.getUpdateWorkitem().getWorkItemID());
		// An endorse task that reports true ends the update; the countersign result is checked
		// only otherwise.
		if (this.updateEndorseTask(context)) {
			return;
		}
		if (this.checkCountersignResult(context)) {
			// One database time is taken and shared by every workitem closed in this pass,
			// including those closed recursively.
			Timestamp curTime = new Timestamp(context.getDBManager().getCurTime());
			// Saves the environment user, which the loop switches to each workitem's auto operator
			// and restores once the loop completes.
			Long originalOperatorID = context.getVE().getEnv().getUserID();
			RWorkitem workitem;
			for (Long workitemID : this.instance.getInstanceData().getWorkitemInfo()
					.getWorkitemIDByNodeID(getID(),context.getUpdateWorkitem().getCountID())) {
				workitem = this.instance.getWorkitemData().getWorkitemData(context, workitemID);
				context.getVE().getEnv().setUserID(this.instance.getWorkitemData().searchAutoOpertor(context, workitemID));
				// A workitem in state 3 goes through autoUpdateWorkitem, which also closes the
				// workitems found by searching its ID. A workitem in state 1 gets the same fields
				// without that descent. Workitems in any other state are left as they are.
				if (workitem.getWorkitemState() == 3) {
					//自动审批
					this.autoUpdateWorkitem(context, workitem, curTime);
				} else if(workitem.getWorkitemState() == 1) {
					workitem.setFinishTime(curTime);
					// Closing means result -3, the operator taken from the context, state 2 and
					// removal of the participator data.
					workitem.setAuditResult(-3);
					workitem.setOperatorID(context.getCurUserID());
					workitem.setWorkitemState(2);
					this.instance.getWorkitemData().deleteParticipatorData(workitemID);
				}
			}
			
			context.getVE().getEnv().setUserID(originalOperatorID);

			if (this.updateWorkitemInWorktree(context)) {
				return;
			}
		}
	}

	/**
	 * Closes one workitem, then recurses into each ID that the workitem-info search returns for
	 * it, all with the same time. For example, if A's search yields B and B's yields C, then A, B
	 * and C all end in state 2 with result -3. The recursion stops at an empty search result.
	 */
	private void autoUpdateWorkitem(BPMContext context, RWorkitem workitem, Timestamp curTime) throws Throwable {
		workitem.setFinishTime(curTime);
		workitem.setAuditResult(-3);
		workitem.setOperatorID(context.getCurUserID());
		workitem.setWorkitemState(2);
		this.instance.getWorkitemData().deleteParticipatorData(workitem.getWorkItemID());
		TreeSet<Long> endorseWorkitemIDArray = this.instance.getInstanceData().getWorkitemInfo().search(workitem.getWorkItemID());
		if (!endorseWorkitemIDArray.isEmpty()) {
			for (Long workitemID : endorseWorkitemIDArray) {
				autoUpdateWorkitem(context, this.instance.getWorkitemData().getWorkitemData(context, workitemID), curTime);
			}
		}
	}

	@Override
	public void launchTaskBy(BPMContext context, PPObject po) throws Throwable {
		createWorkitem(context, PPUtil.calculateParticpator(po, context));
	}

}
