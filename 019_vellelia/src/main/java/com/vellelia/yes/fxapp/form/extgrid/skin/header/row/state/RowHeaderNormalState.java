/*
 * Idle state of the row header's mouse state machine. On a press it hit-tests the row under the
 * pointer and asks the flow which action applies there. For a resize action it switches the flow
 * to the resize state and forwards the same press with a RowResizeContext. Releases and drags do
 * nothing in this state.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.header.row.state;

import com.vellelia.yes.fxapp.form.extgrid.skin.IGridState;
import com.vellelia.yes.fxapp.form.extgrid.skin.header.row.RowHeaderFlow;

import javafx.scene.input.MouseEvent;

public class RowHeaderNormalState implements IGridState {

	private RowHeaderFlow flow = null;

	public RowHeaderNormalState(RowHeaderFlow flow) {
		this.flow = flow;
	}

	@Override
	public void mousePressed(MouseEvent event, Object context) {
		int x = (int) event.getX();
		int y = (int) event.getY();

		int index = this.flow.hitTest(y);

		// A hit-test result of -1 means no row index, so the press is ignored.
		if (index != -1) {
			int action = this.flow.getMouseAction(x, y, index);

			// actions 1 and 2 are the two row-resize actions
			if (action == 1 || action == 2) {
				RowResizeContext rowResizeContext = new RowResizeContext(index, action);
				// setCurrentState returns the state it installs, so the resize state receives this
				// same press and records its starting height and pointer y.
				this.flow.setCurrentState(this.flow.getResizeState()).mousePressed(event, rowResizeContext);
			}
		}
	}

	@Override
	public void mouseReleased(MouseEvent event, Object context) {
	}

	@Override
	public void mouseDragged(MouseEvent event, Object context) {
	}
}
