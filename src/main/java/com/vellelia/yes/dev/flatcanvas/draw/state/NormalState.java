/*
 * Default selection and move mode: a press selects what is under the cursor as a single selection,
 * and the release moves the board's selection by the distance dragged. No points are ever
 * collected, so the base class's drawing path never runs.
 */
package com.vellelia.yes.dev.flatcanvas.draw.state;

import com.vellelia.yes.dev.flatcanvas.impl.IDrawBoard;
import com.vellelia.yigo.meta.flatcanvas.common.Point;

import java.util.List;

import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.shape.Rectangle;

public class NormalState extends AbstractDrawState {

	private int startX = 0;
	private int startY = 0;

	public NormalState(IDrawBoard board) {
		super(board);
		cursor = Cursor.DEFAULT;
	}

	@Override
	public void mouseDown(int x, int y, boolean forced) {
		startX = x;
		startY = y;
		board.select(x, y, false);
	}

	@Override
	public void mouseDrag(int x, int y) {

	}

	@Override
	public void mouseReleased(int x, int y) {
		int dx = x - startX;
		int dy = y - startY;
		// Pressing at (100, 100) and releasing at (130, 90) gives move(30, -10); a click without
		// dragging moves by zero.
		board.move(dx, dy);
		reset();
	}

	@Override
	protected Node createTempNode() {
		return new Rectangle();
	}

	@Override
	protected boolean isPointsEnough(List<Point> points, boolean forced) {
		return false;
	}

	@Override
	protected void draw(List<Point> points) {

	}

	@Override
	protected void drawTempShape(Node tmpNode, int x, int y, List<Point> points) {

	}

	@Override
	public String getCmd() {
		return "normal";
	}
}
