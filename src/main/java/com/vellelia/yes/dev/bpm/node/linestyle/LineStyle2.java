/*
 * Draws a connector that leaves the start horizontally, turns with a rounded corner above or below
 * the end, and runs vertically into an arrowhead pointing up or down. The visible path and an
 * invisible six-pixel hit path are rebuilt from the same elements on each drawLine.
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

public class LineStyle2 extends BaseLineStyle {
	private Path showLine = null;

	public LineStyle2(DesignNodeOperatorDelegate delegate) {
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
		// This value stops the vertical run at the arrow's base, one arrow height short of endY.
		double lineEndY = 0;
		double px = endX;
		double py = endY;

		if (direction == Direction.rightBottom) {
			drt = Direction.bottom;
			lineEndY = endY - arrow.getHeight();
		}

		// For top, py moves down by the arrow height; the 180° turn about the bounds centre, half
		// a height above py, then brings the tip back to (endX, endY).
		if (direction == Direction.rightTop) {
			drt = Direction.top;
			lineEndY = endY + arrow.getHeight();
			py = endY + arrow.getHeight();
		}
		if (direction == Direction.leftTop) {
			drt = Direction.top;
			lineEndY = endY + arrow.getHeight();
			py = endY + arrow.getHeight();
		}
		if (direction == Direction.leftBottom) {
			drt = Direction.bottom;
			lineEndY = endY - arrow.getHeight();
		}
		// Any other direction leaves drt null, giving rotation 0 with the tip at the end point,
		// while lineEndY and the corner values stay 0.
		arrow.setDirection(drt);
		arrow.setRotate(0d);
		arrow.drawArrow(px, py);

		double point1L = 20;
		double point2L = 2;
		double point1X = 0;
		double point1Y = 0;
		double point2X = 0;
		double point2Y = 0;

		// The corner is at (endX, startY): the horizontal run stops 20 before endX, the curve ends
		// 20 past startY, and the control point sits 2 in from the corner. For example,
		// rightBottom from (0,0) to (100,80) runs across to 80, curves to (100,20) via (98,2),
		// then goes down to 70.
		if (direction == Direction.rightBottom) {
			point1X = endX - point1L;
			point1Y = startY + point1L;
			point2X = endX - point2L;
			point2Y = startY + point2L;
		} else if (direction == Direction.rightTop) {
			point1X = endX - point1L;
			point1Y = startY - point1L;
			point2X = endX - point2L;
			point2Y = startY - point2L;
		} else if (direction == Direction.leftTop) {
			point1X = endX + point1L;
			point1Y = startY - point1L;
			point2X = endX + point2L;
			point2Y = startY - point2L;
		} else if (direction == Direction.leftBottom) {
			point1X = endX + point1L;
			point1Y = startY + point1L;
			point2X = endX + point2L;
			point2Y = startY + point2L;
		}
		MoveTo moveTo = new MoveTo();
		moveTo.setX(startX);
		moveTo.setY(startY);

		HLineTo hlineto = new HLineTo();
		hlineto.setX(point1X);

		QuadCurveTo quadtco = new QuadCurveTo();
		quadtco.setX(endX);
		quadtco.setY(point1Y);
		quadtco.setControlX(point2X);
		quadtco.setControlY(point2Y);

		VLineTo vlineTo = new VLineTo();
		vlineTo.setY(lineEndY);

		// Shared element objects keep the hit path identical to the visible one.
		elements = showLine.getElements();
		elements.addAll(moveTo, hlineto, quadtco, vlineTo);
		elements = line.getElements();
		elements.addAll(moveTo, hlineto, quadtco, vlineTo);
	}

}
