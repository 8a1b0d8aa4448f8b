/*
 * Countersign node that runs as an assistance node. Launching works as in the audit variant.
 * Updating adds a countersign result check, and when it passes, the node's open workitems are
 * closed with audit result -3 and lose their participator rows before the worktree is updated.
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

	public AssistanceCountersign(VirtualInstance instance, MetaNode node, NodeFactoryProxy factoryProxy) throws BPMError {
		super(instance, node, factoryProxy);
	}
	
	@Override
	public void updateWorkitem(BPMContext bpmContext) throws Throwable {
		this.preVist(bpmContext);
		//如果存在更新待办数据，则更新待办数据。
		this.updateUserTaskWorkitem(bpmContext);
		//隐藏节点所有未完成节点
		this.hideUnfinishedChild(bpmContext, bpmContext.getUpdateWorkitem().getWorkItemID());
		//如果存在审批待办，则生成审批待办。
		if(this.updateEndorseTask(bpmContext)){
			return;
		}
		// 更新会签节点
		if(this.checkCountersignResult(bpmContext)){
			Timestamp current = new Timestamp(bpmContext.getDBManager().getCurTime());
			// The environment user is saved here because the loop swaps it for each workitem, and
			// it is put back after the loop.
			Long userID = bpmContext.getVE().getEnv().getUserID();
			for(Long worktreeID : instance.getInstanceData().getWorkitemInfo().getWorkitemIDByNodeID(getID(), bpmContext.getUpdateWorkitem().getCountID(), bpmContext.getDBManager())){
				RWorkitem rw = instance.getWorkitemData().getWorkitemData(bpmContext, worktreeID);
				// Each workitem is handled with the user returned by searchAutoOpertor set in the
				// environment.
				bpmContext.getVE().getEnv().setUserID(instance.getWorkitemData().searchAutoOpertor(bpmContext, worktreeID));
				// State 3 items are closed together with all their descendants, state 1 items are
				// closed alone, and other states are left as they are.
				if (rw.getWorkitemState()==3){	
					autoUpdateWorkitem(bpmContext, rw, current);
				} else if(rw.getWorkitemState()==1){
					rw.setFinishTime(current);
					rw.setAuditResult(-3);
					rw.setOperatorID(bpmContext.getCurUserID());
					rw.setWorkitemState(2);
					instance.getWorkitemData().deleteParticipatorData(worktreeID);
				}
				
			}
			bpmContext.getVE().getEnv().setUserID(userID);
			if(this.updateWorkitemInWorktree(bpmContext)){
				return ;
			}
		}else{
			return;
		}
	}
	
	
	/**
	 * Recursive: marks the workitem finished (state 2, result -3, current user as operator) and
	 * drops its participators, then does the same for each child returned by search, so a whole
	 * subtree is closed with one timestamp.
	 */
	private void autoUpdateWorkitem(BPMContext bpmContext, RWorkitem rw, Timestamp current) throws Throwable{
		rw.setFinishTime(current);
		rw.setAuditResult(-3);
		rw.setOperatorID(bpmContext.getCurUserID());
		rw.setWorkitemState(2);
		instance.getWorkitemData().deleteParticipatorData(rw.getWorkItemID());
		TreeSet<Long> children = instance.getInstanceData().getWorkitemInfo().search(rw.getWorkItemID(), bpmContext.getDBManager());
		if(!children.isEmpty()){
			for(Long child : children){
				autoUpdateWorkitem(bpmContext, instance.getWorkitemData().getWorkitemData(bpmContext, child), current);
			}
		}
	}

	@Override
	public void launchTaskBy(BPMContext bpmContext, PPObject object) throws Throwable {
		this.createWorkitem(bpmContext, PPUtil.calculateParticpator(object, bpmContext));
	}

}
