/*
 * Holds the three mouse states of the column header and forwards each press, release and drag to
 * whichever one is current, starting from the normal state. The states share this object to reach
 * the grid and to switch state. setCurrentState returns the new state, so a caller can switch and
 * forward the same event in one step.
 */
package com.vellelia.yes.design.template.base.grid.columnheader.state;

import com.vellelia.yes.design.template.base.common.IMouseState;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;

import javafx.scene.input.MouseEvent;

public class chHeaderStateDelegate {
	private BaseGrid grid = null;
	private IMouseState currentState = null;
	private IMouseState normalState = null;
	private IMouseState selectState = null;
	private IMouseState anchorDragState = null;

	public chHeaderStateDelegate(BaseGrid baseGrid) {
		grid = baseGrid;
			
		normalState = new chNormalState(this);
		selectState = new chSelectState(this);
		// The anchor-drag state is the column resize state.
		anchorDragState = new chResizeState(this);

		currentState = normalState;
	}

	public BaseGrid getGrid() {
		return grid;
	}

	public IMouseState setCurrentState(IMouseState state) {
		currentState = state;
		return currentState;
	}

	public IMouseState getNormalState() {
		return normalState;
	}

	public IMouseState getSelectState() {
		return selectState;
	}

	public IMouseState getAnchorDragState() {
		return anchorDragState;
	}

	public void mousePressed(MouseEvent event, Object context) {
		currentState.mousePressed(event, context);
	}

	public void mouseReleased(MouseEvent event, Object context) {
		currentState.mouseReleased(event, context);
	}

	public void mouseDragged(MouseEvent event, Object context) {
		currentState.mouseDragged(event, context);
	}
}
