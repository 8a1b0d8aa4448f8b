/*
 * A 5-by-5 white grab handle for a design node, centred on a given point; its direction tells the
 * attached handlers which cursor to show and whether a drag resizes the node or moves a line end.
 */
package com.vellelia.yes.dev.bpm.node.util;

import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;

import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

public class BorderRect extends Rectangle {

	Direction direction = Direction.left;

	private double x = 0L;
	private double y = 0L;
	DesignBaseNode node = null;


	public BorderRect(DesignBaseNode node, double x, double y) {
		this.node = node;
		this.x = x;
		this.y = y;
		init();
	}

	private void init() {
		this.setFill(Color.WHITE);

		// Subtracting half of the 5-unit size centres the square on the point, so x = 100 gives a
		// span from 97.5 to 102.5.
		this.setX((x - 2.5));
		this.setY((y - 2.5));
		this.setWidth(5);
		this.setHeight(5);

		eventHandler();
	}

	private void eventHandler() {
		this.setOnDragDetected(new DragResizeHandler(this));
		this.setOnMousePressed(new ConsumeMousePressHandler(this));
		this.setOnMouseMoved(new ResizeCursorHandler(this));
	}

	public void setDirection(Direction direction) {
		this.direction = direction;
	}

	public Direction getDirection() {
		return direction;
	}
}
