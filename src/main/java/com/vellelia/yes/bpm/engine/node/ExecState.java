/*
 * Executes a state node that sets a document status and, when state tasks are on, holds the flow
 * in one shared workitem. resume either outputs at once or creates a workitem whose participants
 * are the state's own participators plus those of each outgoing state action, and writes state
 * rows recording which action each operator came from. updateWorkitem finishes that workitem,
 * stores its audit result, runs the finish trigger, replaces the node's tokens with a single new
 * one and outputs. preProcess must run before resume in state-task mode, because it builds the
 * per-action participator map.
 */
package com.vellelia.yes.bpm.engine.node;

import com.vellelia.yes.bpm.engine.common.StatusUtil;
import com.vellelia.yes.bpm.engine.data.row.RNode;
import com.vellelia.yes.bpm.engine.data.row.RState;
import com.vellelia.yes.bpm.engine.data.virtual.table.VTToken;
import com.vellelia.yes.bpm.engine.flow.IFlow;
import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.bpm.engine.node.item.ItemFunction;
import com.vellelia.yes.bpm.engine.node.item.ItemProxy;
import com.vellelia.yes.bpm.engine.participator.PPUtil;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.bpm.workitem.WorkitemUtil;
import com.vellelia.yes.gop.bpm.IExecutionContext;
import com.vellelia.yes.gop.bpm.handler.IStateHandler;
import com.vellelia.yes.gop.bpm.participator.delegate.ParticipatorData;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaParticipatorCollection;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.bpm.process.node.MetaState;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.document.Document;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class ExecState extends ExecNode implements ItemFunction,IStateHandler{
	private MetaState state = null;
	/**
	 * Maps each target state-action node ID to its participator collection; filled only by
	 * preProcess, and only when state tasks are used.
	 */
	private HashMap<Integer, MetaParticipatorCollection> pcMap = null;
	private ItemProxy proxy = new ItemProxy(this,this);
	public ExecState(VirtualInstance instance, MetaNode node){
		super(instance, node);
		this.state = (MetaState)node;
	}
	
	public void preProcess(){
		// Every outgoing flow is cast to an ExecStateAction target, and actions with an empty
		// collection are left out of the map.
		if(state.isUseStateTask() ){
			this.pcMap = new HashMap<Integer,MetaParticipatorCollection>();
			for (IFlow flow : this.transitionList){
				ExecStateAction etm = (ExecStateAction) flow.getTargetNode();
				MetaParticipatorCollection mpc = etm.getStateAction().getParticipatorCollection();
				if(mpc.size() > 0){
					pcMap.put(etm.getID(), mpc);
				}
			}
		}
	}

	private void changeStatusValue(BPMContext context) throws Throwable {
		// A non-empty field key writes the field value; otherwise the state's status value is
		// written.
		if(state.getFieldKey() != null && state.getFieldKey().length() > 0){
			StatusUtil.changeFieldValue(context, state.getFieldKey(), state.getFieldValue());
		}else{
			StatusUtil.changeStatusValue(context, state.getStatus());
		}
		
		Document doc = context.getDocument();
		
		// With state tasks, the checker field is updated and the document is saved at once, then
		// set back to normal.
		if(state.isUseStateTask()){
			WorkitemUtil.updateCheckerField(context);
			SaveData sd = new SaveData(doc.getMetaDataObject(), null,doc);
			sd.midLaunchSave(context);
			
			doc.setNormal();
		}
	}

	public void updateWorkitem(BPMContext context) throws Throwable {
		preHandlerInputData(context);
		context.setActiveNode(this);
		updateWorkitemData(context,this);
		
		Workitem wi = context.getUpdateWorkitem();
		RNode nodeData = this.instance.getInstanceData().getNode().getNodeData(getID());
		
		// The audit result is stored on the node, and the workitem link is cleared with -1.
		nodeData.setResult(wi.getAuditResult());
		nodeData.setWorkitemID(-1L);
		String finishTrigger = state.getFinishTrigger();
		if(finishTrigger != null && finishTrigger.length() > 0){
			context.getMidParser().eval(0, finishTrigger, null, null);
		}
		VTToken vtToken = this.instance.getInstanceData().getToken();
		// Old tokens on this node are removed, and exactly one new token is created and made
		// active, so output continues from a single token.
		vtToken.deleteTokenByNodeID(getID());
		
		int newTokenID = this.instance.applyNewTokenID();
		vtToken.createNewToken(newTokenID, getID());
		context.setActiveTokenID(newTokenID);
		this.output(context);
	}
	public MetaState getState() {
		return state;
	}
	/**
	 * Returns false for every input.
	 */
	public boolean reTreatDelegateWorkitem(BPMContext context,Long delegateID,Long backOperatorID,Long workitemID) throws Throwable{
		return false;
	}

	@Override
	public ItemProxy getItemProxy() {
		return proxy;
	}
	
	@Override
	public void resume(BPMContext context) throws Throwable{
		super.resume(context);

		changeBPMState(context);
		if(this.state.isUseStateTask()){
			this.instance.getInstanceData().getToken().setTokenNodeID(context.getActiveTokenID(), getID());
			
			ArrayList<ParticipatorData> pds = new ArrayList<ParticipatorData>();
			HashSet<Long> pdIDs = new HashSet<Long>();
			HashSet<Long> preDefinedPDIDs = new HashSet<Long>();
			// Predefined participators join the workitem and are recorded, so they get no state
			// row below.
			if(this.state.getParticipatorCollection() != null && this.state.getParticipatorCollection().size() > 0){
				for(ParticipatorData tmpPd : PPUtil.calculateParticpator(this.state.getParticipatorCollection(), context)){
					pdIDs.add(tmpPd.getOperatorID());
					preDefinedPDIDs.add(tmpPd.getOperatorID());
					pds.add(tmpPd);
				}
			}
			ArrayList<RState> newStateRows = new ArrayList<RState>();
			
			// Each operator joins the workitem once, but a state row is written for each action
			// that lists an operator who is not predefined. Example: operator 7 in actions 10 and
			// 11, not predefined, yields one participant and two rows, one for action 10 and one
			// for action 11.
			for(Integer operationNodeID : this.pcMap.keySet()){
				ArrayList<ParticipatorData> tmpPD = PPUtil.calculateParticpator(this.pcMap.get(operationNodeID), context);
				for(ParticipatorData tmpPd : tmpPD){
					Long pdID = tmpPd.getOperatorID();
					if(!pdIDs.contains(pdID)){
						pdIDs.add(pdID);
						pds.add(tmpPd);
					}
					if(!preDefinedPDIDs.contains(pdID)){
						RState rState = new RState(getInstanceID());
						rState.setNodeID(getID());
						rState.setOperatorID(pdID.longValue());
						rState.setOperationNodeID(operationNodeID.intValue());
						newStateRows.add(rState);
					}
				}
			}
			
			// One workitem is created for all participants with seed 0; its ID is then stamped on
			// every new state row and on the instance row.
			Long workitemID = createWorkitem(context, pds, this,this.state.getCreateTrigger(), 0);
			
			for(RState tmpRow : newStateRows){
				tmpRow.setWorkitemID(workitemID);
				this.instance.getInstanceData().getState().addRow(tmpRow);
			}
			this.instance.getBPMInstance().getInstanceData().getInstance().getData().setStateWorkitemID(workitemID);
		}else{
			this.output(context);
		}
	}
	
	@Override
	public void outIfNecessary(IExecutionContext context) throws Throwable{
		// A sync state returns here without resuming.
		if(state.isSync()){
			return;
		}
		resume((BPMContext)context);
	}
	@Override
	public void stateChange(IExecutionContext context) throws Throwable {
		changeStatusValue((BPMContext)context);
		
	}
	@Override
	protected Object getDefaultDataInput(BPMContext context, String key)
			throws Throwable {
		// Both the default data input and output return the current status value, whatever the
		// key.
		return StatusUtil.getStatusValue(context, state.getStatus());
	}

	@Override
	protected Object getDefaultDataOutput(BPMContext context, String key)
			throws Throwable {
		return StatusUtil.getStatusValue(context, state.getStatus());
	}
	
}
