/*
 * Assigns an open workitem to one of its participators. It loads the workitem and returns an empty
 * string if there is none. Otherwise it loads the owning instance into an instance-bound context
 * and rejects the call if the instance state is 4, the workitem state is not 1, or the operator is
 * not a participator. For item nodes whose pattern does not parse to 0, it makes only the chosen
 * operator's participator rows visible, then saves the instance data and returns {"result": true}.
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.bpm.engine.node.item.ItemNode;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.bpm.workitem.WorkitemState;
import com.vellelia.yes.bpm.workitem.WorkitemUtil;
import com.vellelia.yes.bpm.workitem.data.RParticipator;
import com.vellelia.yes.bpm.workitem.data.RWorkitem;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.common.def.NodePattern;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;

import org.json.JSONObject;

public class DistributeWorkitemCmd extends BPMServiceCmd {

	public static final String TAG = "DistributeWorkitem";

	/**
	 * Both fields stay -1 until they are set by the two-argument constructor or by dealArguments.
	 */
	private Long workitemID = -1l;
	private Long operatorID = -1l;

	public DistributeWorkitemCmd() {}

	public DistributeWorkitemCmd(Long workitemID, Long operatorID) {
		this.workitemID = workitemID;
		this.operatorID = operatorID;
	}

	@Override
	public IServiceCmd<BPMContext> newInstance() {
		return new DistributeWorkitemCmd();
	}

	@Override
	public void dealArguments(BPMContext context, StringHashMap<Object> args) throws Throwable {
		this.workitemID = TypeConvertor.toLong(args.get("workitemID"));
		this.operatorID = TypeConvertor.toLong(args.get("operatorID"));
	}

	@Override
	public Object doCmd(BPMContext context) throws Throwable {
		// 加载工作项数据
		Workitem workitem = WorkitemUtil.loadWorkitem(context, this.workitemID);

		if (workitem == null) {
			// A missing workitem yields an empty string rather than an error, so callers receive
			// one of two result shapes.
			return "";
		}

		BPMContext newContext = BPMContext.getBPMContext(context, workitem.getInstanceID());
		// 装载工作项关联流程实例的数据
		final BPMInstance instance = BPMInstanceFactory.getBPMInstance(newContext, workitem.getInstanceID());

		// 检查流程实例的状态是否正常
		int instanceState = instance.getInstanceData().getInstance().getData().getInstanceState();
		// Instance state 4 is rejected with error 23 before any workitem check runs.
		if (instanceState == 4) {
			throw BPMError.getBPMError(newContext.getEnv(), 23);
		}

		RWorkitem currWorkitem = instance.getInstanceData().getWorkitemData().getWorkitemData(newContext,this.workitemID);

		// Only a workitem in state 1 can be distributed; error 25 carries the parsed state.
		if(currWorkitem.getWorkitemState() != 1) {
			throw BPMError.getBPMError(newContext.getEnv(), 25,WorkitemState.parse(currWorkitem.getWorkitemState()));
		}

		ArrayList<RParticipator> participatorList = instance.getInstanceData().getWorkitemData().getParticipatorData(this.workitemID);

		// Operator IDs are compared with equals, so the Long values match by value, not by object
		// identity.
		boolean isExist = false;
		for (RParticipator participator : participatorList) {
			if (participator.getOperatorID().equals(this.operatorID)) {
				isExist = true;
				break;
			}
		}

		if (!isExist) {
			throw BPMError.getBPMError(newContext.getEnv(), 32,this.operatorID);
		}

		ExecNode execNode = instance.getNodeByID(workitem.getInlineNodeID(), workitem.getNodeID());

		// For nodes that are not item nodes, no visibility changes, but the save below still runs.
		if(instance != null && execNode instanceof ItemNode) {
			String pattern = execNode.getNodeModel().getPattern(); 
			// A pattern that parses to 0 refuses distribution with error 33.
			if(NodePattern.parse(pattern) == 0) {
				throw BPMError.getBPMError(newContext.getEnv(), 33);
			}
			// Rows for the chosen operator get visible 1 and all others get 0; if the operator
			// appears in several rows, each of those becomes visible.
			for (RParticipator participator : participatorList) {
				if (!participator.getOperatorID().equals(this.operatorID)) {
					participator.setVisible(0);
				} else {
					participator.setVisible(1);
				}
			}
		}
		
		newContext.getInstanceDataContainer().save();

		JSONObject result = new JSONObject();
		result.put("result", true);
		return result;
	}

	@Override
	public String getCmd() {
		return DistributeWorkitemCmd.TAG;
	}
}
