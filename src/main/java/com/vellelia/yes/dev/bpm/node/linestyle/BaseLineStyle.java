/*
 * Holds the state that every connector style shares: the end points, a direction, the arrowhead,
 * an invisible hit shape and a list of nodes for the caller to place in the scene. Subclasses
 * build the shapes in their constructor, call eventHandler once the hit shape exists, and redraw
 * in drawLine after setLocation.
 */
package com.vellelia.yes.dev.bpm.node.linestyle;

import com.vellelia.yes.dev.bpm.node.DesignNodeOperatorDelegate;
import com.vellelia.yes.dev.bpm.node.util.Direction;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.paint.Color;
import javafx.scene.shape.Shape;

public abstract class BaseLineStyle {
	protected Direction direction = null;
	protected double width = 0d;
	protected double height = 0d;
	protected Arrow arrow = null;
	protected DesignNodeOperatorDelegate delegate = null;
	protected Color lineColor = Color.BLACK;

	protected double startX = 0d;
	protected double startY = 0d;
	protected double endX = 0d;
	protected double endY = 0d;

	/**
	 * Transparent copy of the drawn line that carries the mouse and drag handlers; it must be
	 * assigned before eventHandler runs.
	 */
	protected Shape hide = null;
	/**
	 * Nodes a subclass creates for one connector, for the caller to add to a parent.
	 */
	protected ObservableList<Node> children = FXCollections.observableArrayList();

	protected boolean isDashLine = false;

	public Direction getDirection() {
		return direction;
	}

	public void setDirection(Direction direction) {
		this.direction = direction;
	}

	public ObservableList<Node> getChildren() {
		return children;
	}

	/**
	 * While the arrow's flag is set, returns the arrow instead of the hit line. This needs arrow
	 * to be non-null, which subclasses ensure in their constructors.
	 */
	public Shape getHide() {
		if (arrow.isInArrow()) {
			return arrow;
		}
		return hide;
	}

	public boolean isDashLine() {
		return isDashLine;
	}

	public void setDashLine(boolean isDashline) {
		this.isDashLine = isDashline;
	}

	/**
	 * Only stores the coordinates; nothing moves on screen until drawLine is called.
	 */
	public void setLocation(double startx, double starty, double endx, double endy) {
		startX = startx;
		startY = starty;
		endX = endx;
		endY = endy;
	}

	public Arrow getArrow() {
		return arrow;
	}

	/**
	 * Does nothing here; each subclass recomputes its shapes from the stored fields.
	 */
	public void drawLine() {
	}

	protected void eventHandler() {
		hide.setOnMousePressed(new LineStylePressHandler(this));
		hide.setOnMouseReleased(new LineStyleReleaseHandler(this));
		hide.setOnMouseDragged(new LineStyleDragHandler(this));
		hide.setOnMouseEntered(new LineStyleEnterHandler(this));
		hide.setOnMouseExited(new LineStyleExitHandler(this));
		hide.setOnMouseMoved(new LineStyleMoveHandler(this));

		hide.setOnDragDetected(new LineStyleDragDetectedHandler(this));
		hide.setOnDragOver(new LineStyleDragOverHandler(this));
		hide.setOnDragDropped(new LineStyleDropHandler(this));
		hide.setOnDragDone(new LineStyleDragDoneHandler(this));
		hide.setOnDragExited(new LineStyleDragExitHandler(this));
	}
}
