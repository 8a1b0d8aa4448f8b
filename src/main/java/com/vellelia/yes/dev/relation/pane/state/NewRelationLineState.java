/*
 * Draws a new relation line from a source object to a target. The press anchors the line at the
 * middle of the source's right edge. Drags show a track line from that anchor to the pointer.
 * Release hit-tests the drop point and, if an object is found, runs an AddRelationLineCmd with the
 * source as node and the found object as target, then removes the track line and returns to
 * normal.
 */
package com.vellelia.yes.dev.relation.pane.state;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.dev.relation.RelationPathDesignAspect;
import com.vellelia.yes.dev.relation.cmd.AddRelationLineCmd;
import com.vellelia.yes.dev.relation.pane.AbstractRelationObject;
import com.vellelia.yes.dev.relation.pane.DesignRelationNode;
import com.vellelia.yes.dev.relation.pane.DesignRelationObject;
import com.vellelia.yes.dev.relation.pane.RelationOperationDelegate;

import javafx.scene.input.MouseEvent;

public class NewRelationLineState implements IRelationState {
	private RelationOperationDelegate delegate = null;
	private double startX = (double) 0, startY = (double) 0;

	public NewRelationLineState(RelationOperationDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public void mouseMoved(MouseEvent e, int x, int y, AbstractRelationObject hitObject) {

	}

	@Override
	public void mousePressed(MouseEvent e, int x, int y, AbstractRelationObject hitObject) {
		// Objects of type 2 cannot start a line; every handler here returns early for them, so no
		// command runs.
		if (hitObject != null && hitObject.getType() == 2) {
			return;
		}
		// Anchor example: an object at (100, 40) sized 80 by 30 starts the line at (180, 55).
		this.startX = hitObject.getX() + hitObject.getWidth();
		this.startY = hitObject.getY() + hitObject.getHeight() / 2.0;
	}

	@Override
	public void mouseDragged(MouseEvent e, int x, int y, AbstractRelationObject hitObject) {
		if (hitObject != null && hitObject.getType() == 2) {
			return;
		}
		delegate.getCanvas().showTrackLine((int) this.startX, (int) this.startY, x, y, true);
	}

	@Override
	public void mouseReleased(MouseEvent e, int x, int y, AbstractRelationObject hitObject) {
		if (hitObject != null && hitObject.getType() == 2) {
			return;
		}
		AbstractRelationObject targetObject = delegate.getCanvas().hitTest(x, y);
		if (hitObject.getType() == 2) {
			return;
		}
		if (targetObject != null) {
			AddRelationLineCmd cmd = new AddRelationLineCmd(delegate.getCanvas(), (DesignRelationNode) hitObject,
					(DesignRelationObject) targetObject);
			RelationPathDesignAspect aspect = delegate.getCanvas().getAspect();
			DoCmd.doCmd(aspect.getEditor(), aspect, cmd);
		}
		delegate.getCanvas().removeTrackLine();
		delegate.setCurrentState(delegate.getNormalState());
	}
}
