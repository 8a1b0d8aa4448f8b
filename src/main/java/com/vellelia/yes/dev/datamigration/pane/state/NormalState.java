/*
 * Idle state that dispatches presses: it picks the operation state from the source object's type,
 * makes it current, and replays the same press into it so it records its start data. Moves are
 * forwarded only for type 6, and drags and releases are ignored here.
 */
package com.vellelia.yes.dev.datamigration.pane.state;

import com.vellelia.yes.dev.datamigration.pane.AbstractDataMigrationObject;
import com.vellelia.yes.dev.datamigration.pane.OperationDelegate;

import javafx.scene.input.MouseEvent;

public class NormalState implements IOperationState
{
	private OperationDelegate delegate = null;
	public NormalState(OperationDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public void mouseMoved(MouseEvent event, int mx, int my, AbstractDataMigrationObject source) {
		// Only type 6 is forwarded to the border-rectangle state's mouseMoved, and the current
		// state is not changed.
		switch(source.getType()) {
		case 6:
			delegate.getMoveBorderRectState().mouseMoved(event, mx, my, source);
			break;
		}
	}

	@Override
	public void mousePressed(MouseEvent event, int mx, int my, AbstractDataMigrationObject source) {
		// 按对象类型切换到对应的操作状态
		switch (source.getType()) {
		case 0:
		case 3:
			delegate.setCurrentState(delegate.getMoveObjectState())
				.mousePressed(event, mx, my, source);
			break;
		case 2:
		case 5:
			delegate.setCurrentState(delegate.getMoveFieldState())
				.mousePressed(event, mx, my, source);
			break;
		case 7:
			delegate.setCurrentState(delegate.getMoveLinkState())
				.mousePressed(event, mx, my, source);
			break;
		case 6:
			delegate.setCurrentState(delegate.getMoveBorderRectState())
			.mousePressed(event, mx, my, source);
		}
	}

	/**
	 * Drags and releases are handled by whichever state the press switched to.
	 */
	@Override
	public void mouseDragged(MouseEvent event, int mx, int my, AbstractDataMigrationObject source) {
	}

	@Override
	public void mouseReleased(MouseEvent event, int mx, int my, AbstractDataMigrationObject source) {
	}
}
