/*
 * Draws a rectangle from two clicks on the board, showing a preview rectangle in the current fill
 * while the cursor moves after the first click.
 */
package com.vellelia.yes.dev.flatcanvas.draw.state;

import com.vellelia.yes.dev.flatcanvas.impl.IDrawBoard;
import com.vellelia.yigo.meta.flatcanvas.common.Point;

import java.util.List;

import javafx.scene.Node;
import javafx.scene.shape.Rectangle;

public class DrawRectState extends AbstractDrawState {

	public DrawRectState(IDrawBoard board) {
		super(board);
	}

	@Override
	protected Node createTempNode() {
		return new Rectangle();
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
		// Width and height are signed: a first click at (50, 50) and a second at (20, 80) give x
		// 50, y 50, width -30 and height 30 for board.rect.
		int width = end.getX() - point.getX();
		int height = end.getY() - point.getY();

		board.rect(point.getX(), point.getY(), width, height);
	}

	@Override
	protected void drawTempShape(Node tmpNode, int x, int y, List<Point> points) {
		Rectangle rect = (Rectangle) tmpNode;
		Point point = points.get(0);
		rect.setX(point.x);
		rect.setY(point.y);
		// The preview keeps the first click as its corner and uses absolute sizes, so the same
		// clicks show a 30 by 30 box starting at (50, 50).
		int width = Math.abs(x - point.x);
		int height = Math.abs(y - point.y);
		rect.setWidth(width);
		rect.setHeight(height);
		rect.setFill(board.getDrawProperty().getFill());
	}

	@Override
	public String getCmd() {
		return "rect";
	}
}
