/*
 * Moves a process instance to a target node without a modeled flow. fire records a step from the
 * active node to the target, saves the document if it was modified, then activates the target and
 * calls its input. Unlike ExecSequenceFlow it sets no status, and its target and transit data can
 * be replaced after construction.
 */
package com.vellelia.yes.bpm.engine.flow;

import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.bpm.workitem.TransitData;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.document.Document;

public class ExecVirtualFlow implements IFlow {
	
	protected VirtualInstance instance = null;
	
	private ExecNode targetNode = null;
	
	private TransitData transitData = null;
	

	public ExecVirtualFlow(VirtualInstance instance, ExecNode targetNode) {
		this.instance = instance;
		this.targetNode = targetNode;
	}

	@Override
	public void fire(BPMContext context) throws Throwable {
		int currentNodeId = context.getActiveNodeID();
		int stepID = instance.applyNewStepID();
		
		this.instance.getInstanceData().getStepInfo().createNewStepInfo(stepID, currentNodeId, targetNode.getID());
		
		Document doc = context.getDocument();
		// Only modified documents are saved; a new document without changes is not.
		if(doc.isModified()) {
			new SaveData(doc.getMetaDataObject(), null, doc).midLaunchSave(context);
		}
		
		context.setActiveNode(targetNode);
		targetNode.input(context);
	}

	/**
	 * Replacing the target before fire changes both the recorded step and the node entered.
	 */
	public void setTargetNode(ExecNode targetNode) {
		this.targetNode = targetNode;
	}

	@Override
	public ExecNode getTargetNode() {
		return this.targetNode;
	}

	public void setTransitData(TransitData transitData) {
		this.transitData = transitData;
	}

	@Override
	public TransitData getTransitData() {
		return this.transitData;
	}
	

}
