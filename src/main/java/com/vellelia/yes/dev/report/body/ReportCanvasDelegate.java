/*
 * Routes a report canvas's mouse input through a set of states. Three state objects are built
 * once, each given a reference back to this delegate, and the current state starts as the normal
 * one. Press, release and drag calls go to whichever state is current, and setCurrentState swaps
 * the receiver of later events.
 */
package com.vellelia.yes.dev.report.body;

import com.vellelia.yes.dev.report.body.state.ReportCanvasNewEmbedState;
import com.vellelia.yes.dev.report.body.state.ReportCanvasNormalState;
import com.vellelia.yes.dev.report.body.state.ReportCanvasRepositionState;

import javafx.scene.input.MouseEvent;

public class ReportCanvasDelegate {
	private DesignReportCanvas canvas = null;
	
	private IReportState currentState = null;
	private IReportState normalState = null;
	private IReportState repositionState = null;
	private IReportState newEmbedState = null;
	
	public ReportCanvasDelegate(DesignReportCanvas canvas) {
		this.canvas = canvas;
		// The states are built with this delegate, so they can reach the canvas and the other
		// states through its getters.
		this.normalState = new ReportCanvasNormalState(this);
		this.repositionState = new ReportCanvasRepositionState(this);
		this.newEmbedState = new ReportCanvasNewEmbedState(this);
		this.currentState = this.normalState;
	}
	
	public DesignReportCanvas getCanvas() {
		return this.canvas;
	}
	
	/**
	 * Returns the state just stored, because an assignment expression evaluates to the assigned
	 * value.
	 */
	public IReportState setCurrentState(IReportState currentState) {
		return this.currentState = currentState;
	}
	
	public IReportState getCurrentState() {
		return this.currentState;
	}
	
	public IReportState getNormalState() {
		return this.normalState;
	}
	
	public IReportState getRepositionState() {
		return this.repositionState;
	}
	
	public IReportState getNewEmbedState() {
		return this.newEmbedState;
	}
	
	public void mousePressed(MouseEvent event) {
		// The delegate always passes null as the second listener argument.
		this.currentState.mousePressed(event, null);
	}
	
	public void mouseReleased(MouseEvent event) {
		this.currentState.mouseReleased(event, null);
	}
	
	public void mouseDragged(MouseEvent event) {
		this.currentState.mouseDragged(event, null);
	}
}
