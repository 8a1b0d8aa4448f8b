/*
 * Handles a mouse drag that moves one end of an existing relation line. On press it records the
 * point and which end circle, if either, contains it. Each drag moves that end of the line and its
 * circle to the pointer and re-lays out the arrow. On release after a drag it hit-tests the drop
 * point and runs a MoveRelationLineCmd through DoCmd with the line, the node found there and the
 * dragged end. Every release returns the delegate to the normal state.
 */
package com.vellelia.yes.dev.relation.pane.state;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.dev.relation.RelationPathDesignAspect;
import com.vellelia.yes.dev.relation.cmd.MoveRelationLineCmd;
import com.vellelia.yes.dev.relation.pane.AbstractRelationObject;
import com.vellelia.yes.dev.relation.pane.DesignRelationLine;
import com.vellelia.yes.dev.relation.pane.DesignRelationNode;
import com.vellelia.yes.dev.relation.pane.RelationOperationDelegate;
import com.vellelia.yes.dev.relation.pane.RelationPathDesignCanvas;

import javafx.scene.Cursor;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Line;

public class MoveRelationLineState implements IRelationState {
	private RelationOperationDelegate delegate = null;
	public static final int POSITION_START = 0;
	public static final int POSITION_END = 1;
	private int startX = -1;
	private int startY = -1;
	/**
	 * Holds POSITION_START or POSITION_END, or -1 when the press hit neither end circle; with -1 a
	 * drag still sets the flag and re-lays out the arrow but moves no point.
	 */
	private int draggedPosition = -1;
	private boolean isDraging = false;

	public MoveRelationLineState(RelationOperationDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public void mouseMoved(MouseEvent e, int x, int y, AbstractRelationObject hitObject) {

	}

	@Override
	public void mousePressed(MouseEvent e, int x, int y, AbstractRelationObject hitObject) {
		this.startX = x;
		this.startY = y;
		this.draggedPosition = -1;
		// hitObject is expected to be a DesignRelationLine, since RelationNormalState switches to
		// this state only for a primary press on an object of type 1.
		final DesignRelationLine line = (DesignRelationLine) hitObject;
		Circle startCircle = line.getStartCircle();
		Circle endCircle = line.getEndCircle();
		if (startCircle.contains(this.startX, this.startY)) {
			// 点击在开始箭头上
			this.draggedPosition = POSITION_START;
		} else if (endCircle.contains(this.startX, this.startY)) {
			// 点击结束箭头上
			this.draggedPosition = POSITION_END;
		}
	}

	@Override
	public void mouseDragged(MouseEvent e, int x, int y, AbstractRelationObject hitObject) {
		this.isDraging = true;
		delegate.getCanvas().setCursor(Cursor.MOVE);
		final DesignRelationLine line = (DesignRelationLine) hitObject;
		final Line lineNode = line.getLine();
		if (draggedPosition == POSITION_START) {
			// 改变起始位置
			lineNode.setStartX(x);
			lineNode.setStartY(y);
			Circle startCircle = line.getStartCircle();
			startCircle.setCenterX(x);
			startCircle.setCenterY(y);
		} else if (draggedPosition == POSITION_END) {
			// 改变结束位置
			lineNode.setEndX(x);
			lineNode.setEndY(y);
			Circle endCircle = line.getEndCircle();
			endCircle.setCenterX(x);
			endCircle.setCenterY(y);
		}
		line.calcLayoutArrow();
	}

	@Override
	public void mouseReleased(MouseEvent e, int newX, int newY, AbstractRelationObject hitObject) {
		if (isDraging) {
			final RelationPathDesignCanvas canvas = delegate.getCanvas();
			final DesignRelationLine line = (DesignRelationLine) hitObject;
			canvas.setCursor(Cursor.DEFAULT);
			AbstractRelationObject hitObject2 = canvas.hitTest(newX, newY);
			// The dragged end chosen on press is passed as it stands, so it may be -1, together
			// with whatever hitTest found under the drop point.
			MoveRelationLineCmd cmd = new MoveRelationLineCmd(line, (DesignRelationNode) hitObject2, draggedPosition);
			RelationPathDesignAspect aspect = canvas.getAspect();
			DoCmd.doCmd(aspect.getEditor(), aspect, cmd);
			// Cleared so the next press starts without a leftover end or drag flag.
			draggedPosition = -1;
			isDraging = false;
		}
		delegate.setCurrentState(delegate.getNormalState());
	}

}
