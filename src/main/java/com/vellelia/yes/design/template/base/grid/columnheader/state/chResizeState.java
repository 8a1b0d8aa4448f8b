/*
 * Resizes one column while the pointer drags. It uses the start width and pointer x captured on
 * press, so each drag sets an absolute width rather than adding increments. Release returns to the
 * normal state and forwards the event there.
 */
package com.vellelia.yes.design.template.base.grid.columnheader.state;

import com.vellelia.yes.design.template.base.common.IMouseState;
import com.vellelia.yes.design.template.base.grid.columnheader.chResizeContext;

import javafx.scene.input.MouseEvent;

public class chResizeState implements IMouseState {
	private chHeaderStateDelegate delegate = null;
	private int adjustIndex = -1;
	private int action = -1;
	private int oldWidth = -1;
	private int oldMouseX = -1;

	public chResizeState(chHeaderStateDelegate stateDelegate) {
		delegate = stateDelegate;
	}

	@Override
	public void mousePressed(MouseEvent event, Object context) {
		chResizeContext resizeContext = (chResizeContext) context;
		action = resizeContext.getAction();
		if (action != 0) {
			// Action 1 adjusts the column before the hit one, e.g. hit index 3 sets column 2;
			// action 2 adjusts the hit column itself.
			if (action == 1)
				adjustIndex = (resizeContext.getIndex() - 1);
			else {
				adjustIndex = resizeContext.getIndex();
			}
			oldMouseX = (int) event.getX();
			oldWidth = delegate.getGrid().getModel().getColumnAt(adjustIndex).getWidth();
		}
	}

	@Override
	public void mouseReleased(MouseEvent event, Object context) {
		delegate.setCurrentState(delegate.getNormalState()).mouseReleased(event, context);
	}

	@Override
	public void mouseDragged(MouseEvent event, Object context) {
		if (action != 0) {
			int x = (int) event.getX();
			int offsetWidth = x - oldMouseX;
			int newWidth = oldWidth + offsetWidth;
			// Widths stay at least 15: a start width of 40 dragged 30 pixels left gives 10, which
			// is clamped to 15.
			if (newWidth < 15) {
				newWidth = 15;
			}
			delegate.getGrid().getModel().setColumnWidth(adjustIndex, newWidth);
		}
	}
}
