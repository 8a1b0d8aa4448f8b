/*
 * Idle state that picks the next interaction on a mouse press and forwards that same press to it;
 * moves, drags and releases do nothing here.
 */
package com.vellelia.yes.dev.relation.pane.state;

import com.vellelia.yes.dev.relation.pane.AbstractRelationObject;
import com.vellelia.yes.dev.relation.pane.RelationOperationDelegate;

import javafx.scene.input.MouseEvent;

public class RelationNormalState implements IRelationState {
	private RelationOperationDelegate delegate = null;

	public RelationNormalState(RelationOperationDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public void mouseMoved(MouseEvent e, int x, int y, AbstractRelationObject hitObject) {

	}

	@Override
	public void mousePressed(MouseEvent event, int x, int y, AbstractRelationObject hitObject) {
		if (hitObject == null) {
			return;
		}
		// The primary button on a type 1 object moves a line end, and on any other type moves the
		// object; any other button starts a new line from the hit object.
		if (event.isPrimaryButtonDown()) {
			if (hitObject.getType() == 1) {
				delegate.setCurrentState(delegate.getMoveLineState());
			} else {
				delegate.setCurrentState(delegate.getMoveObjectState());
			}
		} else {
			delegate.setCurrentState(delegate.getNewLineState());
		}
		// Forwarding lets the chosen state record its start point from this very press.
		delegate.getCurrentState().mousePressed(event, x, y, hitObject);
	}

	@Override
	public void mouseDragged(MouseEvent e, int x, int y, AbstractRelationObject hitObject) {

	}

	@Override
	public void mouseReleased(MouseEvent e, int x, int y, AbstractRelationObject hitObject) {
	}
}
