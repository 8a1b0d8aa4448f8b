/*
 * Forces an instance's token from a source node to a target node, and either side is skipped when
 * its ID is -1. For the source, doCmd deletes the node's tokens and each workitem of its current
 * count seed, marks their info rows deleted, and registers each workitem ID on the context. It
 * also removes the source node's timer data and sets the node's workitem ID to -1. For the target,
 * it creates a new token, makes it active and feeds the target node input. It then saves the
 * instance data container and returns an empty string.
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yes.bpm.engine.data.row.RNode;
import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.bpm.timer.TimerProxy;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.common.util.TypeConvertor;

public class ForcibleMoveCmd extends BPMServiceCmd {
	/**
	 * Node IDs taken from "sourceNode" and "targetNode"; -1 skips that side.
	 */
	private int srcNode;
	private int tgtNode;
	private long instanceID;

	@Override
	public IServiceCmd<BPMContext> newInstance() {
		return new ForcibleMoveCmd();
	}

	@Override
	public void dealArguments(BPMContext context, StringHashMap<Object> pagrMap)
			throws Throwable {
		this.srcNode = TypeConvertor.toInteger(pagrMap.get("sourceNode"));
		this.tgtNode = TypeConvertor.toInteger(pagrMap.get("targetNode"));
		this.instanceID = TypeConvertor.toLong(pagrMap.get("instanceID"));
	}

	@Override
	public Object doCmd(BPMContext context) throws Throwable {
		BPMContext flowContext = BPMContext.getBPMContext(context, instanceID);
		BPMInstance bpmInstance = BPMInstanceFactory.getBPMInstance(flowContext, instanceID);
		
		VirtualInstance vInstance = bpmInstance.getMainInstance();
		//删除源节点token
		if (this.srcNode != -1) {
			vInstance.getInstanceData().getToken().deleteTokenByNodeID(this.srcNode, flowContext.getDBManager());
			
			// The source node is looked up once, before its workitems are removed, and passed to
			// TimerProxy on each pass.
			ExecNode sourceNode = bpmInstance.getNodeByID(-1, this.srcNode);
			
			RNode nodeData = vInstance.getInstanceData().getNode().getNodeData(this.srcNode, flowContext.getDBManager());
			
			if (null == nodeData) {
				// Leaves without reaching the container save at the end.
				return "";
			}
			// The count seed selects which set of workitems for this node is removed.
			int countSeed = nodeData.getCountSeed();
			for (long id : vInstance.getInstanceData()
					.getWorkitemInfo().getWorkitemIDByNodeID(this.srcNode,
							countSeed, flowContext.getDBManager())) {
				bpmInstance.getInstanceData().getWorkitemData().deleteWorkitemData(flowContext, id);
				vInstance.getInstanceData().getWorkitemInfo().getWorkitemInfo(id, flowContext.getDBManager()).setDeleted();
				Workitem workItemInfo = new Workitem();
				workItemInfo.setWorkItemID(id);
				// The context holds only one update workitem, so after the loop it carries the
				// last deleted ID.
				flowContext.setUpdateWorkitem(workItemInfo);
				TimerProxy.removeNodeData(flowContext, sourceNode);
			}
			
			// The node row is read again after the deletions and then detached from its workitem
			// with -1.
			nodeData = vInstance.getInstanceData().getNode().getNodeData(this.srcNode, flowContext.getDBManager());
			nodeData.setWorkitemID(-1L);		
		}

		//创建目标节点token
		if (this.tgtNode != -1) {
			int tokenID = vInstance.applyNewTokenID();
			// The new token is created with node ID 0, whereas DirStartInstanceCmd uses the begin
			// node's ID.
			vInstance.getInstanceData().getToken().createNewToken(tokenID, 0);
			flowContext.setActiveTokenID(tokenID);
			bpmInstance.getNodeByID(-1, tgtNode).input(flowContext);
			
		}
		// Persists the deletions and the new token together.
		flowContext.getInstanceDataContainer().save();
		return "";
	}

	@Override
	public String getCmd() {
		// Literal command name; this class has no TAG constant.
		return "ForcibleMove";
	}

	public void setSrcNode(int _srcNode) {
		this.srcNode = _srcNode;
	}

	public void setTgtNode(int _tgtNode) {
		this.tgtNode = _tgtNode;
	}

	public void setInstanceID(long _instanceID) {
		this.instanceID = _instanceID;
	}

}
