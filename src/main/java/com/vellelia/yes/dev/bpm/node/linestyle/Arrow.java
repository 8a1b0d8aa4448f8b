/*
 * Draws a triangular arrowhead as a polyline whose tip sits at a given point, either as a filled
 * black triangle or as an open black V, and points it one of four ways by rotating the whole node.
 * Owners set the direction and the style first, since drawArrow reads both, and then call
 * drawArrow whenever the connector moves. Mouse and drag events go to handler objects built with
 * this arrow.
 */
package com.vellelia.yes.dev.bpm.node.linestyle;

import com.vellelia.yes.dev.bpm.node.DesignNodeOperatorDelegate;
import com.vellelia.yes.dev.bpm.node.util.Direction;

import javafx.scene.paint.Color;
import javafx.scene.shape.Polyline;

public class Arrow extends Polyline {
	private Direction direction = Direction.undefined;
	private double width = 10;
	private double height = 10;
	DesignNodeOperatorDelegate delegate = null;
	boolean isInArrow = false;
	private boolean isEntity = true;

	public Arrow(DesignNodeOperatorDelegate delegate) {
		super();
		this.delegate = delegate;
		eventHandler();
	}

	/**
	 * Builds the unrotated shape pointing down, with its base corners at px ∓ width/2, py − height
	 * and its tip at px, py; for example px=100, py=50 gives (95,40), (100,50), (105,40). Rotation
	 * turns the node about its bounds centre (px, py − height/2), so callers offset px and py to
	 * keep the tip where they want it.
	 */
	public void drawArrow(double px, double py) {
		this.getPoints().clear();
		double x1 = px - width / 2;
		double y1 = py - height;

		double x2 = px + width / 2;
		double y2 = py - height;

		if (isEntity) {
			this.setFill(Color.BLACK);
			this.setStroke(Color.rgb(0, 0, 0, 0.0d));
			// Repeating the first corner closes the outline so the fill covers the whole triangle;
			// the stroke is fully transparent.
			this.getPoints().addAll(new Double[] { x1, y1, px, py, x2, y2, x1, y1 });
		} else {
			this.setFill(null);
			this.setStroke(Color.BLACK);
			// With only three points, the open style shows two strokes meeting at the tip.
			this.getPoints().addAll(new Double[] { x1, y1, px, py, x2, y2 });
		}
		// Rotation is set for left, top and right; bottom or undefined resets it to point down.
		if (direction == Direction.left) {
			this.setRotate(90);
		} else if (direction == Direction.top) {
			this.setRotate(180);
		} else if (direction == Direction.right) {
			this.setRotate(270);
		} else {
			this.setRotate(0);
		}
	}

	public void setEntity(boolean isEntity) {
		this.isEntity = isEntity;
	}

	public boolean isEntity() {
		return this.isEntity;
	}

	public void setDirection(Direction direction) {
		this.direction = direction;
	}

	public Direction getDirection() {
		return this.direction;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	public boolean isInArrow() {
		return this.isInArrow;
	}

	private void eventHandler() {
		this.setOnMousePressed(new ArrowPressHandler(this));
		this.setOnMouseReleased(new ArrowReleaseHandler(this));
		this.setOnMouseDragged(new ArrowDragHandler(this));
		this.setOnMouseEntered(new ArrowEnterHandler(this));
		this.setOnMouseExited(new ArrowExitHandler(this));
		this.setOnMouseMoved(new ArrowMoveHandler(this));
		this.setOnDragDetected(new ArrowDragDetectedHandler(this));
		this.setOnDragOver(new ArrowDragOverHandler(this));
		this.setOnDragDropped(new ArrowDropHandler(this));
		this.setOnDragDone(new ArrowDragDoneHandler(this));
		this.setOnDragExited(new ArrowDragExitHandler(this));
	}

}
