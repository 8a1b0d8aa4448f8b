/*
 * Places text with a single click at that point. Its preview node is null, so the base class skips
 * previews on mouse move and on reset.
 */
package com.vellelia.yes.dev.flatcanvas.draw.state;

import com.vellelia.yes.dev.flatcanvas.impl.IDrawBoard;
import com.vellelia.yigo.meta.flatcanvas.common.Point;

import java.util.List;

import javafx.scene.Node;

public class DrawTextState extends AbstractDrawState {

	public DrawTextState(IDrawBoard board) {
		super(board);
	}

	@Override
	protected Node createTempNode() {
		return null;
	}

	@Override
	protected boolean isPointsEnough(List<Point> points, boolean forced) {
		// One point is enough, so each click creates text immediately.
		if (points.size() > 0) {
			return true;
		}
		return false;
	}

	@Override
	protected void draw(List<Point> points) {
		Point point = points.get(0);
		board.text(point.getX(), point.getY());
	}

	@Override
	protected void drawTempShape(Node tmpNode, int x, int y, List<Point> points) {

	}

	@Override
	public String getCmd() {
		return "text";
	}
}
