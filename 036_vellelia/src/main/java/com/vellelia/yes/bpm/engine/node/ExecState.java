/*
 * Runs a state node of a process instance. With a state task, preProcess caches the participator
 * collections of each transition target, and resume combines them with the state's own collection
 * to create a single workitem plus RState rows, then waits; without a state task, resume goes
 * straight to output. updateWorkitem ends that wait: it stores the audit result, runs the finish
 * trigger, replaces the node's token and outputs. stateChange writes the status or a field value
 * and, with a state task, saves the document. resume depends on preProcess having filled pcMap
 * whenever a state task is used.
 */
package com.vellelia.yes.bpm.engine.node;

import com.vellelia.yes.bpm.engine.common.StatusUtil;
import com.vellelia.yes.bpm.engine.data.row.RNode;
import com.vellelia.yes.bpm.engine.data.row.RState;
import com.vellelia.yes.bpm.engine.data.virtual.table.VTToken;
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
import com.vellelia.yigo.meta.bpm.process.node.MetaStateAction;
import com.vellelia.yigo.meta.bpm.process.transition.MetaTransition;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.document.Document;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class ExecState extends ExecNode implements ItemFunction, IStateHandler {

	private MetaState state = null;
	/**
	 * Keyed by the ID of a transition's target action node; stays null unless the state uses a
	 * state task.
	 */
	private HashMap<Integer, MetaParticipatorCollection> pcMap = null;
	private ItemProxy proxy = new ItemProxy(this, this);

	public ExecState(VirtualInstance instance, MetaNode node) {
		super(instance, node);
		state = (MetaState) node;
	}

	@Override
	public void preProcess() {
		if (state.isUseStateTask()) {
			this.pcMap = new HashMap<Integer, MetaParticipatorCollection>();
			for (Iterator iterator = state.getTransitionCollection().iterator(); iterator.hasNext();) {
				MetaTransition transition = (MetaTransition) iterator.next();
				// Every outgoing transition must lead to a MetaStateAction when a state task is
				// used, or this cast throws.
				MetaStateAction node = (MetaStateAction) transition.getTargetNode();
				MetaParticipatorCollection pc = node.getParticipatorCollection();
				// Only non-empty collections are kept, so resume never evaluates an empty one.
				if (pc.size() > 0) {
					pcMap.put(node.getID(), pc);
				}
			}
		}
	}

	private void changeStatusValue(BPMContext context) throws Throwable {
		// A non-empty field key selects a field write; a null or empty key falls back to writing
		// the state's status.
		if (state.getFieldKey() != null && state.getFieldKey().length() > 0) {
			StatusUtil.changeFieldValue(context, state.getFieldKey(), state.getFieldValue());
		} else {
			StatusUtil.changeStatusValue(context, state.getStatus());
		}
		Document doc = context.getDocument();
		if (state.isUseStateTask()) {
			// Stays empty when there is no setting or no BPM setting.
			String check = "";
			MetaSetting setting = context.getVE().getMetaFactory().getSetting();
			MetaBPMSetting bpmSetting = null;
			if (setting != null) {
				bpmSetting = setting.getBPMSetting();
			}
			if (bpmSetting != null) {
				check = bpmSetting.getSysTopic();
			}
			WorkitemUtil.updateCheckerField(context, check);
			// The document is saved with the topic, then marked normal.
			new SaveData(doc.getMetaDataObject(), null, doc, check).midLaunchSave(context);
			doc.setNormal();
		}
	}

	@Override
	public void updateWorkitem(BPMContext context) throws Throwable {
		this.preVist(context);
		context.setActiveNode(this);
		this.updateWorkitemData(context, this);

		Workitem wi = context.getUpdateWorkitem();
		// A workitem ID of -1 marks the node as having no pending workitem.
		RNode nodeData = instance.getInstanceData().getNode().getNodeData(this.getID(), context.getDBManager());
		nodeData.setResult(wi.getAuditResult());
		nodeData.setWorkitemID(-1L);

		String str = this.state.getFinishTrigger();
		// The finish trigger is evaluated only when it is non-empty.
		if (str != null && str.length() > 0) {
			context.getMidParser().eval(0, str, null, null);
		}

		// The node's old token is dropped and a new one is made active, so output continues from
		// the fresh token.
		VTToken token = instance.getInstanceData().getToken();
		token.deleteTokenByNodeID(this.getID(), context.getDBManager());
		int tokenID = instance.applyNewTokenID();
		token.createNewToken(tokenID, this.getID());
		context.setActiveTokenID(tokenID);

		output(context);
	}

	public MetaState getState() {
		return state;
	}

	@Override
	public boolean reTreatDelegateWorkitem(BPMContext context, Long operatorID, Long oldOperatorID, Long newOperatorID)
			throws Throwable {
		return false;
	}

	@Override
	public ItemProxy getItemProxy() {
		return proxy;
	}

	@Override
	public void resume(BPMContext context) throws Throwable {
		super.resume(context);
		this.changeBPMState(context);
		if (this.state.isUseStateTask()) {
			// Binds the active token to this node while it waits for the workitem.
			this.instance.getInstanceData().getToken().setTokenNodeID(context.getActiveTokenID(), this.getID(),
					context.getDBManager());
			ArrayList<ParticipatorData> pdList = new ArrayList<ParticipatorData>();
			ArrayList<RState> stateList = new ArrayList<RState>();
			// oids removes duplicate workitem participants across all collections; stateOids holds
			// only those from the state's own collection.
			HashSet<Long> oids = new HashSet<Long>();
			HashSet<Long> stateOids = new HashSet<Long>();
			if (this.state.getParticipatorCollection() != null && this.state.getParticipatorCollection().size() > 0) {
				ArrayList<ParticipatorData> list = PPUtil.calculateParticpator(this.state.getParticipatorCollection(),
						context);
				for (ParticipatorData pd : list) {
					oids.add(pd.getOperatorID());
					stateOids.add(pd.getOperatorID());
					pdList.add(pd);
				}
			}
			for (Iterator<Integer> iterator = this.pcMap.keySet().iterator(); iterator.hasNext();) {
				Integer nodeID = (Integer) iterator.next();
				ArrayList<ParticipatorData> list = PPUtil.calculateParticpator(pcMap.get(nodeID), context);
				for (ParticipatorData pd : list) {
					Long oid = pd.getOperatorID();
					// Example: the state yields operator 7 and action node 12 yields 7 and 9.
					// pdList gets 7 and 9, and only 9 gets an RState, with operation node 12. If
					// node 15 also yields 9, 9 is not added again, but a second RState for node 15
					// is added.
					if (!oids.contains(oid)) {
						oids.add(oid);
						pdList.add(pd);
					}
					if (!stateOids.contains(oid)) {
						RState rstate = new RState(this.getInstanceID());
						rstate.setNodeID(this.getID());
						rstate.setOperatorID(oid);
						rstate.setOperationNodeID(nodeID);
						stateList.add(rstate);
					}
				}
			}
			// All participants share one workitem, whose ID is copied into every RState row below.
			Long wiID = this.createWorkitem(context, pdList, this, this.state.getCreateTrigger(), 0);
			for (Iterator<RState> iterator = stateList.iterator(); iterator.hasNext();) {
				RState rstate = iterator.next();
				rstate.setWorkitemID(wiID);
				this.instance.getInstanceData().getState().addRow(rstate);
			}
			this.instance.getBPMInstance().getInstanceData().getInstance().getData().setStateWorkitemID(wiID);
			// Returns without output; the node proceeds only later, through updateWorkitem.
			return;
		}
		output(context);
	}

	public void outIfNecessary(IExecutionContext context) throws Throwable {
		// A sync state does not move on here; other states resume at once.
		if (state.isSync()) {
			return;
		}
		resume((BPMContext) context);
	}

	public void stateChange(IExecutionContext context) throws Throwable {
		this.changeStatusValue((BPMContext) context);
	}

	@Override
	protected Object getDefaultDataInput(BPMContext context, String expr) throws Throwable {
		// Both default input and default output ignore expr and return the current status value.
		return StatusUtil.getStatusValue(context, state.getStatus());
	}

	@Override
	protected Object getDefaultDataOutput(BPMContext context, String expr) throws Throwable {
		return StatusUtil.getStatusValue(context, state.getStatus());
	}

}
