/*
 * Forcibly moves a process instance from one node to another. The source node's token, its
 * workitems, their timer data and the node's workitem ID are cleared. The target node is then
 * started on a fresh token, and the instance data is saved. Passing -1 for either node skips that
 * half.
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.bpm.engine.data.row.RNode;
import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.bpm.timer.TimerProxy;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;

public class ForcibleMoveCmd extends BPMServiceCmd {
	
	private int srcNode;
	
	private int tgtNode;
	
	private long instanceID;

	public IServiceCmd<BPMContext> newInstance() {
		return new ForcibleMoveCmd();
	}

	@Override
	public void dealArguments(BPMContext context, StringHashMap<Object> arguments) throws Throwable {
		// The three values are converted with TypeConvertor from the "sourceNode", "targetNode"
		// and "instanceID" arguments.
		this.srcNode = TypeConvertor.toInteger(arguments.get("sourceNode"));
		this.tgtNode = TypeConvertor.toInteger(arguments.get("targetNode"));
		this.instanceID = TypeConvertor.toLong(arguments.get("instanceID"));
	}

	public Object doCmd(BPMContext context) throws Throwable {
		BPMInstance bpmInstance = BPMInstanceFactory.getBPMInstance(context,instanceID);
		VirtualInstance mainInstance = bpmInstance.getMainInstance();
		
		//删除当前节点
		if(this.srcNode != -1){
			//删除节点对应的token 
			mainInstance.getInstanceData().getToken().deleteTokenByNodeID(this.srcNode);
			ExecNode node = bpmInstance.getNodeByID( -1, this.srcNode);
			//删除节点对应的任务
			RNode rNode = mainInstance.getInstanceData().getNode().getNodeData(this.srcNode);
			// When the source node has no node data, the command returns here, so the target is
			// not started and nothing is saved.
			if(rNode == null) 
				return "";
			int countSeed = rNode.getCountSeed();
			// The node's count seed is passed together with its ID to choose which of its
			// workitems are removed.
			for (long workitemID : mainInstance.getInstanceData().getWorkitemInfo().getWorkitemIDByNodeID(this.srcNode,countSeed)) {
				//删除任务数据
				bpmInstance.getInstanceData().getWorkitemData().deleteWorkitemData(context, workitemID);
				//标示任务删除
				mainInstance.getInstanceData().getWorkitemInfo().getWorkitemInfo(workitemID).setDeleted();
				
				Workitem workitem = new Workitem();
				workitem.setWorkItemID(workitemID);
				
				// Only the ID is set on this workitem, and it is registered on the context as an
				// updated workitem.
				context.setUpdateWorkitem(workitem);
				
				// Timer data is removed inside the loop, so a source node with no workitems keeps
				// its timer data.
				TimerProxy.removeNodeData(context, node);
				
			}
			//重置节点对应的任务id
			mainInstance.getInstanceData().getNode().getNodeData(this.srcNode).setWorkitemID(-1l);
		}
		
		if(this.tgtNode != -1){
			//创建新的token执行
			int tgtTokenID = mainInstance.applyNewTokenID();
			mainInstance.getInstanceData().getToken().createNewToken(tgtTokenID, 0);
			context.setActiveTokenID(tgtTokenID);
			ExecNode node = bpmInstance.getNodeByID( -1, this.tgtNode);
			//开始目标节点的执行
			node.input(context);
		}
		
		// A single save persists both the removal and the start.
		context.getInstanceDataContainer().save();
		
        return "";
	}

	public String getCmd() {
		return "ForcibleMove";
	}
	
	public void setSrcNode(int srcNode){
		this.srcNode = srcNode;
	}
	
	public void setTgtNode(int tgtNode){
		this.tgtNode = tgtNode;
	}
	
	public void setInstanceID(long instanceID){
		this.instanceID = instanceID;
	}
	
}
