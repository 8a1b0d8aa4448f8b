/*
 * Routes mouse events from the grid content to whichever of three interaction states is current:
 * normal, select or anchor drag. The states are built once here, each with a back reference to
 * this delegate, and are reused across gestures. The states switch the current state themselves,
 * and the delegate starts in the normal state.
 */
package com.vellelia.yes.design.template.excel.grid.content;

import com.vellelia.yes.design.template.excel.grid.InDesignGrid;
import com.vellelia.yes.design.template.excel.grid.state.IInDesignGridState;

import javafx.scene.input.MouseEvent;

public class gcContentDelegate {
	
	private InDesignGrid grid = null;
	
	private IInDesignGridState currentState = null;
	private IInDesignGridState normalState = null;
	private IInDesignGridState selectState = null;
	private IInDesignGridState anchorDragState = null;
	
	public gcContentDelegate(InDesignGrid grid) {
		this.grid = grid;

		this.normalState = new gcNormalState(this);
		this.selectState = new gcSelectState(this);
		this.anchorDragState = new gcAnchorDragState(this);
		
		this.currentState = this.normalState;
	}
	
	public InDesignGrid getGrid() {
		return this.grid;
	}
	
	/**
	 * Returns the state it sets, so a state can switch and hand the same event to the new state in
	 * one chained call.
	 */
	public IInDesignGridState setCurrentState(IInDesignGridState state) {
		this.currentState = state;
		return state;
	}
	
	public IInDesignGridState getNormalState() {
		return this.normalState;
	}
	
	public IInDesignGridState getSelectState() {
		return this.selectState;
	}
	
	public IInDesignGridState getAnchorDragState() {
		return this.anchorDragState;
	}
		
	public void mousePressed(MouseEvent event, Object context) {
		this.currentState.mousePressed(event, null);
	}
	
	public void mouseReleased(MouseEvent event, Object context) {
		this.currentState.mouseReleased(event, null);
	}
	
	public void mouseDragged(MouseEvent event, Object context) {
		this.currentState.mouseDragged(event, null);
	}
	
}
