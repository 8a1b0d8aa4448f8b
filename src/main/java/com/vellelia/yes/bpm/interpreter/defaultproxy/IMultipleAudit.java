/*
 * Picks the outgoing flows a multi-audit node enables, from the node result stored in the instance
 * data and the operation type on the BPM context. A direct send (type 2) yields virtual flows
 * built from the update workitem's transit data. A return (type 1) with a back site, or a result
 * of 0 that has a deny target, yields one virtual flow to that target and marks the update
 * workitem as already returned. Otherwise the sequence flows whose condition matches the result
 * are enabled.
 */
package com.vellelia.yes.bpm.interpreter.defaultproxy;

import com.vellelia.yes.bpm.engine.data.row.RWorkitemInfo;
import com.vellelia.yes.bpm.workitem.data.RWorkitem;
import com.vellelia.yes.bpm.engine.flow.ExecSequenceFlow;
import com.vellelia.yes.bpm.engine.flow.ExecVirtualFlow;
import com.vellelia.yes.bpm.engine.flow.IFlow;
import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.bpm.engine.node.ExecMultiAudit;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.bpm.interpreter.INode;
import com.vellelia.yes.bpm.workitem.TransitData;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.bpm.workitem.WorkitemUtil;
import com.vellelia.yes.common.util.BaseTypeUtil;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.node.MetaMultiAudit;

import java.util.ArrayList;
import java.util.Iterator;

public class IMultipleAudit implements INode {
	
	private ExecMultiAudit node;
	
	private MetaMultiAudit metaNode;
	
	private VirtualInstance instance;
	
	public IMultipleAudit(ExecMultiAudit node, VirtualInstance instance) {
		super();
		this.node = node;
		this.instance = instance;
		// The cast through Object compiles whatever getNodeModel declares, so a model that is not
		// a MetaMultiAudit throws ClassCastException here.
		this.metaNode = (MetaMultiAudit) (Object) node.getNodeModel();
	}

	public boolean changeTransitions() {
		return true;
	}

	@Override
	public ArrayList<IFlow> getEnableTransitions(BPMContext bpmContext) throws Throwable {
		ArrayList<IFlow> result = new ArrayList<IFlow>();
		// The result is read once before any branch and is also the value each sequence-flow
		// condition is compared against in the fallback loop.
		int nodeResult = instance.getInstanceData().getNode().getNodeData(this.node.getID()).getResult();
		ExecNode exeNode = null;
		// 2: 直送
		if (bpmContext.getOperationType() == 2) {
			// Without an update workitem this branch returns an empty list, and it returns before
			// the already-returned flag is ever set.
			Workitem wi = bpmContext.getUpdateWorkitem();
			if (wi != null) {
				Iterator<TransitData> iterator = wi.getTransits().values().iterator();
				while(iterator.hasNext()) {
					TransitData data = iterator.next();
					int transitionNodeId = data.getNodeID();
					ExecNode execNode = instance.getNodeByID(transitionNodeId);
					ExecVirtualFlow execFlow = new ExecVirtualFlow(instance, execNode);
					execFlow.setTransitData(data);
					result.add(execFlow);
				}
			}
			return result;
		// 1: 退回
		} else if (bpmContext.getOperationType() == 1 && bpmContext.getBackSite() > 0) {
			exeNode = instance.getNodeByID(bpmContext.getBackSite());
			WorkitemUtil.checkAndLock(bpmContext, exeNode);
		} else if (nodeResult == 0) {
			if (metaNode.isDenyToLastNode()) {
				long preWorkitemID = bpmContext.getUpdateWorkitemID();
				RWorkitemInfo row = instance.getInstanceData().getWorkitemInfo().getWorkitemInfo(preWorkitemID);
				RWorkitemInfo preRow = null;
				long denyOpt = 0;
				
				// The target is the node of the parent of the workitem being updated, and denyOpt
				// takes that parent's operator; with no parent row exeNode stays null and an empty
				// list is returned.
				if ((preRow = instance.getInstanceData().getWorkitemInfo().getWorkitemInfo(row.getParentWorkitemID())) != null) {
					exeNode = instance.getNodeByID(preRow.getNodeID());
					RWorkitem workitem = instance.getWorkitemData().getWorkitemData(bpmContext, preRow.getWorkitemID());
					denyOpt = workitem.getOperatorID();
				}
				
				// 之前没有节点
				if (exeNode == null) {
					return result;
				}
				
				// Callers reading the context after this method see operation type 1 with this
				// node's ID as the transit-to value, not a result-0 completion.
				bpmContext.setOperationType(1);
				bpmContext.setTransitTo(this.node.getID());
				
				// The back-site operator is set only when the parent workitem sat on this same
				// node; for a parent on another node denyOpt is left unused.
				if (exeNode.getID() == this.node.getID()) {
					bpmContext.setBackSiteOpt(denyOpt);
				}
				
			} else if (metaNode.getDenyNodeKey() != null && metaNode.getDenyNodeKey().length() > 0) {
				bpmContext.setOperationType(1);
				bpmContext.setTransitTo(metaNode.getID());
				exeNode = instance.getNodeByKey(metaNode.getDenyNodeKey());
			}
		}
		
		if (exeNode != null) {
			result.add(new ExecVirtualFlow(instance, exeNode));
			RWorkitem workitem = instance.getWorkitemData().getWorkitemData(bpmContext, bpmContext.getUpdateWorkitemID());
			workitem.setAlreadyReturn(true);
			return result;
		} else {
			for (IFlow flow : this.node.getTransitionList()) {
				if (flow instanceof ExecSequenceFlow) {
					String cond = ((ExecSequenceFlow) flow).getSequenceFlow().getCondition();
					Object condResult = bpmContext.getMidParser().eval(0, cond, null, null);
					// Several flows can match one result, and flows that are not ExecSequenceFlow
					// are never offered here.
					if (equals(condResult, nodeResult)) {
						result.add(flow);
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * This is a two-argument overload, not Object.equals. A null nodeResult matches only a null
	 * condResult. Otherwise nodeResult is converted to the type code BaseTypeUtil gives for
	 * condResult and then compared; a non-positive code or a conversion exception yields false.
	 */
	public boolean equals(Object condResult, Object nodeResult) {
		if(nodeResult==null){
			if(condResult==null){
				return true;
			}
			return false;
		}
		Integer dataType = BaseTypeUtil.getType(condResult);
		if (dataType > 0)
		{
			try
			{
				Object nodeResultObj = TypeConvertor.toJavaType(dataType, nodeResult);
				return nodeResultObj.equals(condResult);
			}
			catch (Exception e)
			{
				return false;
			}
		}
		return false;
	}
}
