/*
 * Moves a relation object by dragging. The press stores the pointer's offset inside the object.
 * Each drag shows a dashed rectangle at the would-be position. A release after a drag sets the
 * object's position and removes the rectangle, and every release then returns to the normal state.
 */
package com.vellelia.yes.dev.relation.pane.state;

import com.vellelia.yes.dev.relation.pane.AbstractRelationObject;
import com.vellelia.yes.dev.relation.pane.DesignRelationObject;
import com.vellelia.yes.dev.relation.pane.RelationOperationDelegate;

import javafx.scene.input.MouseEvent;

public class MoveRelationObjectState implements IRelationState {
	private RelationOperationDelegate delegate = null;
	private double offX = 0, offY = 0;
	private DesignRelationObject relationObject = null;
	private boolean dragged = false;
	public MoveRelationObjectState(RelationOperationDelegate delegate) {
		this.delegate = delegate;
	}
	@Override
	public void mouseMoved(MouseEvent e, int x, int y, AbstractRelationObject hitObject) {
	}
	@Override
	public void mousePressed(MouseEvent event, int x, int y,AbstractRelationObject hitObject) {
		// The offset keeps the grab point fixed: pressing at (120, 80) on an object at (100, 50)
		// gives (20, 30), so a drop at (220, 180) places the object at (200, 150).
		offX = x - hitObject.getX();
		offY = y - hitObject.getY();
		this.relationObject = (DesignRelationObject) hitObject;
	}

	@Override
	public void mouseDragged(MouseEvent e, int x, int y, AbstractRelationObject hitObject) {
		this.dragged = true;
		this.relationObject.addDashedRect();
		this.relationObject.updateDashedRect(x - offX, y - offY, this.relationObject.getWidth(),this.relationObject.getHeight());
	}
	@Override
	public void mouseReleased(MouseEvent e, int x, int y, AbstractRelationObject hitObject) {
		if (dragged) {
			hitObject.setX(x - offX);
			hitObject.setY(y - offY);
			this.relationObject.removeDashedRect();
		}
		delegate.setCurrentState(delegate.getNormalState());
	}
}
