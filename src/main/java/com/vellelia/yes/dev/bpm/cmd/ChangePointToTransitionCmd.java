/*
 * Undoable command that moves one end of a transition onto another node. A state of 11 moves the
 * source end, 12 moves the target end, and any other value only triggers a relayout. doCmd records
 * both old endpoints before changing anything, and undoCmd needs them to put the line back, so
 * undo must follow do on the same instance.
 */
package com.vellelia.yes.dev.bpm.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.bpm.node.DesignProcessDefinition;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;
import com.vellelia.yes.dev.bpm.node.base.DesignTransition;

public class ChangePointToTransitionCmd implements ICmd {
	private DesignProcessDefinition nodeUI = null;
	private DesignBaseNode node = null;
	private DesignBaseNode pointTo = null;
	private int state = -1;
	
	private DesignBaseNode oldSourceNode = null;
	private DesignBaseNode oldTargetNode = null;
	
	public ChangePointToTransitionCmd(DesignProcessDefinition nodeUI,
			DesignBaseNode node, DesignBaseNode pointTo, int state) {
		this.nodeUI = nodeUI;
		this.node = node;
		this.pointTo = pointTo;
		this.state = state;
	}
	

	@Override
	public boolean doCmd() {
		// The node passed in must be a DesignTransition, or the cast fails.
		DesignTransition transitionNode = (DesignTransition)this.node;
		// Both ends are captured on every doCmd, so a redo after an undo records the ends as they
		// are then.
		this.oldSourceNode = transitionNode.getSourceNode();
		this.oldTargetNode = transitionNode.getTargetNode();
		
		switch(state){
		case 11: // 起点
			// The line is removed from the old node's list and added to the new one's, which keeps
			// both lists consistent with the transition's own endpoint field.
			this.oldSourceNode.getOutTransition().remove(transitionNode);
			this.pointTo.getOutTransition().add(transitionNode);
			transitionNode.setSourceNode(this.pointTo);
			break;
		case 12: // 终点
			this.oldTargetNode.getInTransition().remove(transitionNode);
			this.pointTo.getInTransition().add(transitionNode);
			transitionNode.setTargetNode(this.pointTo);
			break;
		}
		
		this.nodeUI.layouts();
		
		return true;
	}

	@Override
	public void undoCmd() {
		DesignTransition transitionNode = (DesignTransition)this.node;
		// Mirrors doCmd, swapping pointTo with the saved endpoint.
		switch(state){
		case 11:
			this.pointTo.getOutTransition().remove(transitionNode);
			this.oldSourceNode.getOutTransition().add(transitionNode);
			transitionNode.setSourceNode(this.oldSourceNode);
			break;
		case 12:
			this.pointTo.getInTransition().remove(transitionNode);
			this.oldTargetNode.getInTransition().add(transitionNode);
			transitionNode.setTargetNode(this.oldTargetNode);
			break;
		}		
		
		this.nodeUI.layouts();
	}

}
