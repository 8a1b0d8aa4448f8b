/*
 * Draws a circle with two clicks: the first fixes the center and the second marks a point on the
 * edge, whose distance from the center becomes the radius. While the mouse moves after the first
 * click, the preview circle uses the cursor as the edge point and takes the board's current fill
 * and stroke.
 */
package com.vellelia.yes.dev.flatcanvas.draw.state;

import com.vellelia.yes.dev.flatcanvas.draw.util.DrawUtil;
import com.vellelia.yes.dev.flatcanvas.impl.IDrawBoard;
import com.vellelia.yigo.meta.flatcanvas.common.Point;

import java.util.List;

import javafx.scene.Node;
import javafx.scene.shape.Circle;

public class DrawCircleState extends AbstractDrawState {
	public DrawCircleState(IDrawBoard board) {
		super(board);
	}

	@Override
	protected Node createTempNode() {
		return new Circle();
	}

	@Override
	protected boolean isPointsEnough(List<Point> points, boolean forced) {
		if (points.size() >= 2) {
			return true;
		}
		return false;
	}

	@Override
	protected void draw(List<Point> points) {
		Point point = points.get(0);
		Point end = points.get(1);
		// Only the first two points are used, because isPointsEnough reports completion as soon as
		// there are two.
		int radius = DrawUtil.computeDistance(point.x, point.y, end.x, end.y);
		board.circle(point.x, point.y, radius);
	}

	@Override
	protected void drawTempShape(Node tmpNode, int x, int y, List<Point> points) {
		Circle circle = (Circle) tmpNode;
		Point point = points.get(0);
		int radius = DrawUtil.computeDistance(point.x, point.y, x, y);
		circle.setCenterX(point.x);
		circle.setCenterY(point.y);
		circle.setRadius(radius);
		circle.setFill(board.getDrawProperty().getFill());
		circle.setStroke(board.getDrawProperty().getStrokeColor());
	}

	@Override
	public String getCmd() {
		return "circle";
	}
}
