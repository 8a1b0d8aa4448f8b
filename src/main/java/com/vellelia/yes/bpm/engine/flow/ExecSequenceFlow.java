/*
 * Moves a process instance along one modeled sequence flow. fire records a new step from the
 * active node to the target and applies the flow's state to the status. It saves the document when
 * it is new or modified, and only then makes the target active and hands it the context.
 */
package com.vellelia.yes.bpm.engine.flow;

import com.vellelia.yes.bpm.engine.common.StatusUtil;
import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.bpm.workitem.TransitData;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.transition.MetaSequenceFlow;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.document.Document;

public class ExecSequenceFlow implements IFlow {
	
	private MetaSequenceFlow sequenceFlow = null;
	
	protected VirtualInstance instance = null;
	
	private ExecNode targetNode = null;	

	public ExecSequenceFlow(VirtualInstance instance, MetaSequenceFlow sequenceFlow, ExecNode targetNode) {
		this.instance = instance;
		this.sequenceFlow = sequenceFlow;
		this.targetNode = targetNode;
	}

	@Override
	public void fire(BPMContext context) throws Throwable {
		// Read before setActiveNode changes it, so the step records the node being left.
		int currentNodeId = context.getActiveNodeID();
		int stepID = instance.applyNewStepID();
		
		this.instance.getInstanceData().getStepInfo().createNewStepInfo(stepID, currentNodeId, targetNode.getID());
		
		StatusUtil.changeStatusValue(context, this.sequenceFlow.getState());
		
		Document doc = context.getDocument();
		// Saving before input means the target node works on stored data; unlike ExecVirtualFlow,
		// a new but unmodified document is saved here too.
		if(doc.isModified() || doc.isNew()) {
			new SaveData(doc.getMetaDataObject(), null, doc).midLaunchSave(context);
		}
		
		context.setActiveNode(targetNode);
		targetNode.input(context);
	}

	@Override
	public ExecNode getTargetNode() {
		return this.targetNode;
	}

	public MetaSequenceFlow getSequenceFlow() {
		return sequenceFlow;
	}

	@Override
	public TransitData getTransitData() {
		// This flow carries no transit data.
		return null;
	}
	

}
