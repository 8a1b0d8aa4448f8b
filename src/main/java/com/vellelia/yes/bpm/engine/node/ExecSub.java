/*
 * Runs a sub-process node as a user task that waits on both its own workitem and a linked sub
 * instance. updateInstance links a sub instance by ID, registers it as a focus instance in running
 * state, pushes parent data to it and saves. sync marks that instance as synchronised and closes
 * any open workitem. Each entry point calls canOutput, and the node outputs only when no workitem
 * is open, a sub instance is linked and, in sync mode 0, that instance has reached state 2.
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

public class ExecSub extends ExecUserTask implements ISubHandler {
	private MetaSubProcess subNode;
	
	public ExecSub(VirtualInstance instance, MetaNode node,NodeFactoryProxy factoryProxy) throws BPMError {
		super(instance, node,factoryProxy);
		
		subNode = (MetaSubProcess)node;
	}
	
	public void updateWorkitem(BPMContext context) throws Throwable {
		this.preHandlerInputData(context);
		this.updateUserTaskWorkitem(context);
		RNode rNode = this.instance.getInstanceData().getNode().getNodeData(getID());
		// Clearing the workitem link with -1 is what lets canOutput pass its first check.
		rNode.setWorkitemID(-1L);
		if (canOutput(context)){			
			this.output(context);
		}
	}
	
	public void updateInstance(BPMContext context,Long focusInstanceID) throws Throwable {
		context.setActiveNode(this);
		int tokenCount = this.instance.getInstanceData().getToken().getNodeTockenCount(getID());
		// Nothing happens unless a token sits on this node.
		if(tokenCount > 0){
			RNode rNode = this.instance.getInstanceData().getNode().getNodeData(getID());
			
			rNode.setSubInstanceID(focusInstanceID);

			RFocusInstance rFocusInstance = new RFocusInstance(this.getInstanceID());
			rFocusInstance.setFocusInstanceID(focusInstanceID);
			rFocusInstance.setNodeID(getID());
			// sync state 1: sub instance running
			rFocusInstance.setInstanceSyncState(1);
			this.instance.getInstanceData().getFocusInstance().addRow(rFocusInstance);
			
			BPMContext b = BPMContext.getBPMContext(context, focusInstanceID);
			// The sub instance receives this instance's ID and the sub-process key, and its data
			// container is saved at once within its own context.
			BPMInstanceFactory.getBPMInstance(b,focusInstanceID).updateSubData(b, this.getInstanceID(), subNode.getSubProcessKey());
			b.getInstanceDataContainer().save();
			
			if (canOutput(context)){
				this.output(context);
			}
		}
	}
	
	private boolean canOutput(BPMContext context) throws Throwable{
		this.instance.getInstanceData().getToken().getNodeTockenCount(getID());
		
		RNode rNode = this.instance.getInstanceData().getNode().getNodeData(getID());
		// Checks in order: an open workitem, then a missing sub instance (negative ID), then, for
		// sync mode 0, whether the focus row is in state 2; other sync modes pass once a sub
		// instance is linked.
		if(rNode.getWorkitemID() > 0){
			return false;
		}
		
		Long subInstanceID = rNode.getSubInstanceID();
		if(subInstanceID < 0){
			return false;
		}

		if(subNode.getSyncMode() == 0){
			RFocusInstance rFocusInstance = this.instance.getInstanceData().getFocusInstance().getDataByFocusInstanceID(subInstanceID);	
			int syncState = rFocusInstance.getInstanceSyncState();
			// sync state 2: sub instance synchronized back
			if(syncState != 2){
				return false;
			}
		}
		return true;
	}
	
	public void sync(BPMContext context,Long focusInstanceID) throws Throwable{
		context.setActiveNode(this);
		RFocusInstance rFocusInstance = this.instance.getInstanceData().getFocusInstance().getDataByFocusInstanceID(focusInstanceID);
		rFocusInstance.setInstanceSyncState(2);
		
		RNode rNode = this.instance.getInstanceData().getNode().getNodeData(getID());
		Long workitemID = rNode.getWorkitemID();
		if(workitemID > 0L){		
			RWorkitem rWorkitem = this.instance.getWorkitemData().getWorkitemData(context, workitemID);
			// The open workitem is closed as passed (audit result 1, state 2) by the current user
			// at the database time, and its participator data is removed.
			rWorkitem.setAuditResult(1);
			long curTime = context.getDBManager().getCurTime();
			rWorkitem.setFinishTime(new Timestamp(curTime));
			rWorkitem.setResultInfo("");
			rWorkitem.setUserInfo("");
			rWorkitem.setOperatorID(context.getCurUserID());
			rWorkitem.setWorkitemState(2);
			
			this.instance.getWorkitemData().deleteParticipatorData(workitemID);
			rNode.setWorkitemID(-1L);
		}
		
		if (canOutput(context)){			
			this.output(context);
		}
	}

	@Override
	public boolean hasAutoStartTrigger(IExecutionContext context) {
		// Any non-empty auto-start action counts as a trigger.
		if(this.subNode.getAutoStartAction().length() > 0)
		{
			return true;
		}
		return false;
	}

	@Override
	public void autoStart(IExecutionContext ctx) throws Throwable {
		BPMContext context = (BPMContext)ctx;
		
		String action = this.subNode.getAutoStartAction();
		
		// The active token is moved to this node first, so updateInstance finds a token here.
		this.instance.getInstanceData().getToken().setTokenNodeID(context.getActiveTokenID(), getID());
		
		// The auto-start expression must yield a value whose text parses as a long instance ID;
		// otherwise parseLong throws.
		long subBPMID = Long.parseLong(context.getMidParser().eval(0, action, null, null).toString());
		updateInstance(context, subBPMID);
	}

	@Override
	public void subLeave(IExecutionContext context) throws Throwable {
		// Resetting the link to -1 makes canOutput report false until a new sub instance is
		// linked.
		this.instance.getInstanceData().getNode().getNodeData(this.getID()).setSubInstanceID(-1L);
	}

}
