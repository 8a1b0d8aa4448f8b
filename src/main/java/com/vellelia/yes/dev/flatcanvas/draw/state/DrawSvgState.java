/*
 * Places an SVG-backed shape named by cmd inside a box spanned by two clicks, previewed as a plain
 * rectangle.
 */
package com.vellelia.yes.dev.flatcanvas.draw.state;

import com.vellelia.yes.dev.flatcanvas.impl.IDrawBoard;
import com.vellelia.yigo.meta.flatcanvas.common.Point;

import java.util.List;

import javafx.scene.Node;
import javafx.scene.shape.Rectangle;

public class DrawSvgState extends AbstractDrawState {

	/**
	 * Set by the caller before use; it is both the shape name passed to board.svg and the value
	 * returned by getCmd, and it stays null until setCmd is called.
	 */
	private String cmd = null;

	public DrawSvgState(IDrawBoard board) {
		super(board);
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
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
		// As in the rectangle state, the sizes are signed: the second point minus the first.
		int width = end.getX() - point.getX();
		int height = end.getY() - point.getY();

		board.svg(cmd, point.getX(), point.getY(), width, height);
	}

	@Override
	protected void drawTempShape(Node tmpNode, int x, int y, List<Point> points) {
		Rectangle rect = (Rectangle) tmpNode;
		Point point = points.get(0);
		rect.setX(point.x);
		rect.setY(point.y);
		int width = Math.abs(x - point.x);
		int height = Math.abs(y - point.y);
		rect.setWidth(width);
		rect.setHeight(height);
	}

	@Override
	public String getCmd() {
		return cmd;
	}

}
