/*
 * Base for the bent transition shapes. The constructor compares the two node centres once and
 * records whether the source lies left of and above the target. Subclass constructors then use
 * those flags to choose which side of each node anchors the line.
 */
package com.vellelia.yes.fxapp.form.bpmgraph.transition;

import com.vellelia.yes.bpm.meta.transform.elements.TransBPMTransition;
import com.vellelia.yes.fxapp.form.bpmgraph.BpmNodeGraph;
import com.vellelia.yes.fxapp.form.control.cx.CxBPMGraph;

import javafx.geometry.Point2D;

/**
 * 折线
 * 
 *
 */
public abstract class BrokenLine extends TransitionGraph{
	/**
	 * Both anchors start at the origin and are replaced in each subclass constructor, after this
	 * constructor has set the flags.
	 */
	protected Point2D pointSource = new Point2D(0,0);
	protected Point2D pointTraget = new Point2D(0,0);
	protected boolean isSourceLeft = false;
	protected boolean isSourceTop = false;

	public BrokenLine(BpmNodeGraph sourceNode, BpmNodeGraph targetNode, TransBPMTransition transition) {
		super(sourceNode, targetNode, transition);
		
		Point2D sourceCenter = sourceNode.getCenter();
		Point2D targetCenter = targetNode.getCenter();
		// Equal coordinates count as left/top, so a source directly above the target still has
		// isSourceLeft true.
		isSourceLeft = sourceCenter.getX() <= targetCenter.getX();
		isSourceTop = sourceCenter.getY() <= targetCenter.getY();
	}
	
	public Point2D getSourcePoint() {
		return pointSource;
	}

	protected Point2D getTragetPoint() {
		return pointTraget;
	}
	
	/**
	 * Bent lines add no listener nodes to the pane.
	 */
	public void addFxListenerNode(CxBPMGraph pane) {
	}
}
