/*
 * Wraps state-action metadata as an executable node so that ExecState can read each action's
 * participator collection; it adds no behaviour beyond its getter and setter.
 */
package com.vellelia.yes.bpm.engine.node;

import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.bpm.process.node.MetaStateAction;

public class ExecStateAction extends ExecNode{
	private MetaStateAction stateAction = null;
	
	public ExecStateAction(VirtualInstance instance, MetaNode node){
		super(instance, node);
		
		this.stateAction = (MetaStateAction)node;
	}

	public MetaStateAction getStateAction() {
		return stateAction;
	}

	public void setStateAction(MetaStateAction stateAction) {
		this.stateAction = stateAction;
	}
}
