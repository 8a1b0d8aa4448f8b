/*
 * Draws an elbow connector that runs horizontally from the start, turns vertical halfway between
 * the start and end x, and turns again into a horizontal run ending in an arrowhead pointing right
 * or left. Both bends are rounded with quadratic curves. The visible path and an invisible
 * six-pixel path for mouse events receive the same six elements on each drawLine.
 */
package com.vellelia.yes.dev.bpm.node.linestyle;

import com.vellelia.yes.dev.bpm.node.DesignNodeOperatorDelegate;
import com.vellelia.yes.dev.bpm.node.util.Direction;

import javafx.collections.ObservableList;
import javafx.scene.shape.HLineTo;
import javafx.scene.shape.MoveTo;
import javafx.scene.shape.Path;
import javafx.scene.shape.PathElement;
import javafx.scene.shape.QuadCurveTo;
import javafx.scene.shape.VLineTo;

public class LineStyle3 extends BaseLineStyle {
	private Path showLine = null;

	public LineStyle3(DesignNodeOperatorDelegate delegate) {
		super();
		this.delegate = delegate;
		attach();
	}

	public void attach() {
		this.showLine = new Path();
		hide = new Path();
		arrow = new Arrow(delegate);
		showLine.setStroke(lineColor);
		hide.setOpacity(0d);
		hide.setStrokeWidth(6d);
		getChildren().addAll(showLine, hide, arrow);
		eventHandler();
	}

	@Override
	public void drawLine() {
		Path line = null;
		Direction direction = this.direction;
		Direction drt = null;
		line = (Path) hide;
		showLine.getElements().clear();
		line.getElements().clear();
		if (isDashLine) {
			showLine.getStrokeDashArray().addAll(8.0, 6.0);
		}
		ObservableList<PathElement> elements = null;

		double startX1 = arrow.getWidth() / 2;
		double startX3 = arrow.getHeight();
		double startX4 = arrow.getHeight() / 2;

		double lineEndX = 0;
		// The arrow's centre before rotation is half its height above py, so px and py put it at
		// (endX ∓ half width, endY); rotating 270 or 90 about that centre leaves the tip on (endX,
		// endY), and lineEndX stops the line at the arrow's base.
		double px = endX - startX1;
		double py = endY + startX4;
		if (direction == Direction.rightBottom) {
			drt = Direction.right;
			lineEndX = endX - startX3;
		}

		if (direction == Direction.rightTop) {
			drt = Direction.right;
			lineEndX = endX - startX3;
		}

		if (direction == Direction.leftTop) {
			drt = Direction.left;
			lineEndX = endX + startX3;
			px = endX + startX1;
		}
		if (direction == Direction.leftBottom) {
			drt = Direction.left;
			lineEndX = endX + startX3;
			px = endX + startX1;
		}
		// A direction outside the four corner values leaves drt null (rotation 0) and every bend
		// value at 0, although x is still computed.
		arrow.setDirection(drt);
		arrow.drawArrow(px, py);

		// The vertical run sits halfway between startX and endX.
		double x = startX + (endX - startX) / 2;

		double point1X1 = 0;
		double point1Y1 = 0;
		double point2X1 = 0;
		double point2Y1 = 0;

		double point2L = 2;
		double point2X = 0;
		double point2Y = 0;

		double point3X = 0;
		double point3Y = 0;

		// Each bend reaches 20 units along both legs from its corner, (x, startY) or (x, endY),
		// with the control point 2 units in from that corner, and the signs flip with the
		// direction. For example, rightBottom from (0,0) to (200,100): x=100, across to 80, curve
		// to (100,20) via (98,2), down to 80, curve to (120,100) via (102,98), then across to 190.
		if (direction == Direction.rightBottom) {
			point1X1 = x - 20;
			point1Y1 = startY + 20;
			point2X1 = x + 20;
			point2Y1 = endY - 20;
			point2X = x - point2L;
			point2Y = startY + point2L;
			point3X = x + point2L;
			point3Y = endY - point2L;
		} else if (direction == Direction.rightTop) {
			point1X1 = x - 20;
			point1Y1 = startY - 20;
			point2X1 = x + 20;
			point2Y1 = endY + 20;
			point2X = x - point2L;
			point2Y = startY - point2L;
			point3X = x + point2L;
			point3Y = endY + point2L;
		} else if (direction == Direction.leftTop) {
			point1X1 = x + 20;
			point1Y1 = startY - 20;
			point2X1 = x - 20;
			point2Y1 = endY + 20;
			 point2X = x + point2L;
			 point2Y = startY -point2L;
			 point3X = x - point2L;
			 point3Y = endY + point2L;
		} else if (direction == Direction.leftBottom) {
			point1X1 = x + 20;
			point1Y1 = startY + 20;
			point2X1 = x - 20;
			point2Y1 = endY - 20;
			point2X = x + point2L;
			 point2Y = startY + point2L;
			 point3X = x - point2L;
			 point3Y = endY -point2L;
		}

		MoveTo moveTo = new MoveTo();
		moveTo.setX(startX);
		moveTo.setY(startY);

		HLineTo hlineto1 = new HLineTo();
		hlineto1.setX(point1X1);

		QuadCurveTo quadtco1 = new QuadCurveTo();
		quadtco1.setX(x);
		quadtco1.setY(point1Y1);
		quadtco1.setControlX(point2X);
		quadtco1.setControlY(point2Y);

		VLineTo vlineTo1 = new VLineTo();
		vlineTo1.setY(point2Y1);

		QuadCurveTo quadtco2 = new QuadCurveTo();
		quadtco2.setX(point2X1);
		quadtco2.setY(endY);
		quadtco2.setControlX(point3X);
		quadtco2.setControlY(point3Y);

		HLineTo hlineto2 = new HLineTo();
		hlineto2.setX(lineEndX);

		elements = showLine.getElements();
		elements.addAll(moveTo, hlineto1, quadtco1, vlineTo1, quadtco2, hlineto2);
		elements = line.getElements();
		elements.addAll(moveTo, hlineto1, quadtco1, vlineTo1, quadtco2, hlineto2);
	}
}
