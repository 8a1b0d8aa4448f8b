/*
 * Draws a connector as a three-segment polyline: vertical from the start for a third of the
 * height, diagonal to the end's x over the middle third, then vertical to an arrowhead pointing up
 * or down. A transparent six-pixel copy of the polyline takes the mouse events.
 */
package com.vellelia.yes.dev.bpm.node.linestyle;

import com.vellelia.yes.dev.bpm.node.DesignNodeOperatorDelegate;
import com.vellelia.yes.dev.bpm.node.util.Direction;

import javafx.scene.shape.Polyline;

public class LineStyle10 extends BaseLineStyle {
	private Polyline showLine = null;

	public LineStyle10(DesignNodeOperatorDelegate delegate) {
		super();
		this.delegate = delegate;
		attach();
	}

	public void attach() {
		this.showLine = new Polyline();
		hide = new Polyline();
		arrow = new Arrow(delegate);
		showLine.setStroke(lineColor);
		hide.setOpacity(0d);
		hide.setStrokeWidth(6d);
		getChildren().addAll(showLine, hide, arrow);
		eventHandler();
	}

	@Override
	public void drawLine() {
		if (isDashLine) {
			showLine.getStrokeDashArray().addAll(8.0, 6.0);
		}
		Direction direction = this.direction;

		// For bottom, rotation stays 0, so the tip is at px, py, which is the end point. For top,
		// py is pushed down by the arrow height, so the 180° turn about the bounds centre puts the
		// tip back on endY.
		double px = endX;
		double py = endY;
		Direction drt = null;
		double h = 0d;

		if (direction == Direction.rightBottom) {
			drt = Direction.bottom;
			h = endY - arrow.getHeight();
		}

		if (direction == Direction.rightTop) {
			drt = Direction.top;
			h = endY + arrow.getHeight();
			py = endY + arrow.getHeight();
		}
		if (direction == Direction.leftTop) {
			drt = Direction.top;
			h = endY + arrow.getHeight();
			py = endY + arrow.getHeight();
		}
		if (direction == Direction.leftBottom) {
			drt = Direction.bottom;
			h = endY - arrow.getHeight();
		}
		arrow.setRotate(0d);
		arrow.setDirection(drt);
		arrow.drawArrow(px, py);

		// For start (0,0) and end (90,60) with rightBottom, the line bends at y 20 and y 40 and
		// stops at y 50, where the arrow's base begins.
		double point1Y = startY + (endY - startY) / 3;
		double point2Y = startY + (endY - startY) * 2 / 3;
		Polyline line = null;
		line = (Polyline) hide;
		showLine.getPoints().clear();
		line.getPoints().clear();
		showLine.getPoints().addAll(startX, startY, startX, point1Y, endX, point2Y, endX, h);
		line.getPoints().addAll(startX, startY, startX, point1Y, endX, point2Y, endX, h);
	}

}
