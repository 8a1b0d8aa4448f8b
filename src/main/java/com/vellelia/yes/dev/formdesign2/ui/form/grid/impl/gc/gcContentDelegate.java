/*
 * Sends the grid content's mouse events to whichever of three interaction states is current,
 * starting with the normal state. The states are created once and all share this delegate. Through
 * it they reach the grid and switch the current state. A state that switches usually passes the
 * same event on to the new state straight away.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.gc;

import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.impl_DesignGrid;

import javafx.scene.input.MouseEvent;

public class gcContentDelegate {
	private impl_DesignGrid grid = null;
	private IDesignState2 currentState = null;
	
	private IDesignState2 normalState = null;
	private IDesignState2 selectState = null;
	private IDesignState2 anchorDragState = null;
	
	public gcContentDelegate(impl_DesignGrid grid) {
		this.grid = grid;
		normalState = new gcNormalState(this);
		selectState = new gcSelectState(this);
		anchorDragState = new gcAnchorDragState(this);
		currentState = normalState;
	}
	
	public impl_DesignGrid getGrid() {
		return this.grid;
	}
	
	/**
	 * Returns the new state so the caller can chain the forwarding call, as in
	 * setCurrentState(...).mousePressed(...).
	 */
	public IDesignState2 setCurrentState(IDesignState2 state) {
		currentState = state;
		return currentState;
	}
	
	public IDesignState2 getNormalState() {
		return normalState;
	}
	
	public IDesignState2 getSelectState() {
		return selectState;
	}
	
	public IDesignState2 getAnchorDragState() {
		return anchorDragState;
	}
	
	public void mousePressed(MouseEvent event, Object param) {
		currentState.mousePressed(event, param);
	}
	
	public void mouseReleased(MouseEvent event, Object param) {
		currentState.mouseReleased(event, param);
	}
	
	public void mouseDragged(MouseEvent event, Object param) {
		currentState.mouseDragged(event, param);
	}
	
}
