/*
 * Withdraws the distribution of a workitem by changing the visibility of its participators, chosen
 * by the pattern of the node the workitem sits on. doCmd loads the workitem and returns an empty
 * string if it is missing. It then loads the owning instance and rejects instance state 4 (error
 * 23) and any workitem state other than 1 (error 5). Pattern 0 raises error 33, pattern 1 hides
 * every participator and pattern 2 makes them visible. Any other pattern changes nothing, yet the
 * instance is still saved and {"result": true} is returned.
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.bpm.workitem.WorkitemUtil;
import com.vellelia.yes.bpm.workitem.data.RParticipator;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.common.def.NodePattern;
import com.vellelia.yigo.common.util.TypeConvertor;

import org.json.JSONObject;

public class CancelDistributeWorkitemCmd extends BPMServiceCmd {
	public static final String TAG = "CancelDistributeWorkitem";
	
	/**
	 * Set by the ID constructor or from the "workitemID" argument; doCmd uses it for both the
	 * workitem load and the participator lookup.
	 */
	private Long WID;

	public CancelDistributeWorkitemCmd() {}
	
	public CancelDistributeWorkitemCmd(Long WorkitemID) {
		this.WID = WorkitemID;
	}
	
	public IServiceCmd<BPMContext> newInstance() {
		return new CancelDistributeWorkitemCmd();
	}

	@Override
	public void dealArguments(BPMContext context, StringHashMap<Object> args) throws Throwable {
		this.WID = TypeConvertor.toLong(args.get("workitemID"));
	}

	@Override
	public Object doCmd(BPMContext context) throws Throwable {
		Workitem witem = WorkitemUtil.loadWorkitem(context, this.WID);
		if (witem == null) {
			// A missing workitem yields an empty string rather than the JSON result object, so
			// callers can't treat the reply type as fixed.
			return "";
		}
		BPMContext childContext = BPMContext.getBPMContext(context, witem.getInstanceID());
		BPMInstance instance = BPMInstanceFactory.getBPMInstance(childContext, witem.getInstanceID());

		// The instance state is checked first, so an instance in state 4 fails with error 23
		// whatever the workitem state.
		if (instance.getInstanceData().getInstance().getData().getInstanceState() == 4) {
			throw BPMError.getBPMError(childContext.getEnv(), 23);
		}
		if (instance != null) {
			if (instance.getInstanceData().getWorkitemData().getWorkitemData(childContext, witem.getWorkItemID()).getWorkitemState() != 1) {
				throw BPMError.getBPMError(childContext.getEnv(), 5);
			}

			// The node is found by the workitem's inline node ID and node ID, and its pattern
			// string is parsed to the integer compared below.
			int pattern = NodePattern.parse(instance.getNodeByID(witem.getInlineNodeID(), witem.getNodeID()).getNodeModel().getPattern());
			if (pattern == 0) {
				throw BPMError.getBPMError(childContext.getEnv(), 33);
			} else if (pattern == 1) {
				// Participators are looked up by this command's workitem ID; an empty list leaves
				// nothing changed.
				for(RParticipator participator : instance.getInstanceData().getWorkitemData().getParticipatorData(this.WID)){
					participator.setVisible(0);
				}
			} else if (pattern == 2) {
				for(RParticipator participator : instance.getInstanceData().getWorkitemData().getParticipatorData(this.WID)){
					participator.setVisible(1);
				}
			}
		}
		childContext.getInstanceDataContainer().save();
		JSONObject json = new JSONObject();
		json.put("result", true);
		return json;
	}

	@Override
	public String getCmd() {
		return TAG;
	}
	
}
