/*
 * Idle state of the row header flow: a press is hit-tested against the rows and, if the flow
 * reports resize action 1 or 2 at that point, control moves to the resize state with a context
 * carrying the row index and action. A press outside any row returns at once. Releases and drags
 * do nothing in this state.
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
	public void mousePressed(MouseEvent evt, Object context) {
		final int x = (int) evt.getX(), y = (int) evt.getY();
		final int index = flow.hitTest(y);
		if (index == -1) {
			return;
		}
		final int action = flow.getMouseAction(x, y, index);
		// actions 1 and 2 start a row resize
		switch (action) {
		case 1:
		case 2:
			context = new RowResizeContext(index, action);
			flow
			.setCurrentState(flow.getResizeState())
			.mousePressed(evt, context);
			break;
		}
	}

	@Override
	public void mouseReleased(MouseEvent evt, Object context) {

	}

	@Override
	public void mouseDragged(MouseEvent evt, Object context) {

	}

}
