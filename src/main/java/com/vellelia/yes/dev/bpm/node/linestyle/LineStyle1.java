/*
 * Draws a connector that leaves the start vertically, bends with a rounded corner at the end's
 * height and runs horizontally into an arrowhead pointing right or left. The visible path and an
 * invisible six-pixel path for mouse events are rebuilt from the same elements each time drawLine
 * runs.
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

public class LineStyle1 extends BaseLineStyle {
	private Path showLine = null;

	public LineStyle1(DesignNodeOperatorDelegate delegate) {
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

		// These are the arrow's half width, full height and half height, used to place the head
		// and to stop the line at its base.
		double startX1 = arrow.getWidth() / 2;
		double startX3 = arrow.getHeight();
		double startX4 = arrow.getHeight() / 2;

		double lineEndX = 0;
		// Before rotation the arrow's centre is half its height above py, that is, at (px, endY);
		// turning it 270 or 90 about that centre puts the tip exactly on (endX, endY). For end
		// (200,100) going right: px=195, py=105, and the line stops at 190, the arrow's base.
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
		// Any direction other than the four corner values leaves drt null, which drawArrow treats
		// like bottom (rotation 0), and the bend and line-end values stay 0.
		arrow.setDirection(drt);
		arrow.drawArrow(px, py);

		double point1L = 20;
		double point2L = 2;
		double point1X = 0;
		double point1Y = 0;
		double point2X = 0;
		double point2Y = 0;

		// The vertical run stops 20 short of endY, the curve ends 20 past startX on the end row,
		// and its control point sits 2 in from the corner, rounding the bend. For example,
		// rightBottom from (0,0) to (200,100) goes down to y 80, curves to (20,100) via (2,98),
		// then runs across to 190.
		if (direction == Direction.rightBottom) {
			point1X = startX + point1L;
			point1Y = endY - point1L;
			point2X = startX + point2L;
			point2Y = endY - point2L;
		} else if (direction == Direction.rightTop) {
			point1X = startX + point1L;
			point1Y = endY + point1L;
			point2X = startX + point2L;
			point2Y = endY + point2L;
		} else if (direction == Direction.leftTop) {
			point1X = startX - point1L;
			point1Y = endY + point1L;
			point2X = startX - point2L;
			point2Y = endY + point2L;
		} else if (direction == Direction.leftBottom) {
			point1X = startX - point1L;
			point1Y = endY - point1L;
			point2X = startX - point2L;
			point2Y = endY - point2L;
		}
		MoveTo moveTo = new MoveTo();
		moveTo.setX(startX);
		moveTo.setY(startY);

		VLineTo vlineTo = new VLineTo();
		vlineTo.setY(point1Y);

		QuadCurveTo quadtco = new QuadCurveTo();
		quadtco.setX(point1X);
		quadtco.setY(endY);
		quadtco.setControlX(point2X);
		quadtco.setControlY(point2Y);
		
		HLineTo hlineTo = new HLineTo();
		hlineTo.setX(lineEndX);

		// The same element objects go into both paths, so the hit path follows the visible one
		// exactly.
		elements = showLine.getElements();
		elements.addAll(moveTo, vlineTo, quadtco, hlineTo);
		elements = line.getElements();
		elements.addAll(moveTo, vlineTo, quadtco, hlineTo);
	}
}
