/*
 * Resizes the selection by the drag from press to release, in the direction set beforehand, then
 * hands control back to the normal state. It keeps the base class's crosshair cursor and has no
 * preview, no points and no command name.
 */
package com.vellelia.yes.dev.flatcanvas.draw.state;

import com.vellelia.yes.dev.bpm.node.util.Direction;
import com.vellelia.yes.dev.flatcanvas.impl.IDrawBoard;
import com.vellelia.yigo.meta.flatcanvas.common.Point;

import java.util.List;

import javafx.scene.Node;

public class ResizeState extends AbstractDrawState {

	/**
	 * Stays undefined until setDirection is called.
	 */
	private Direction direction = Direction.undefined;
	private int startX = 0;
	private int startY = 0;

	public ResizeState(IDrawBoard board) {
		super(board);
	}

	public void setDirection(Direction direction) {
		this.direction = direction;
	}

	@Override
	public void mouseDown(int x, int y, boolean forced) {
		startX = x;
		startY = y;
	}

	@Override
	public void mouseDrag(int x, int y) {

	}

	@Override
	public void mouseReleased(int x, int y) {
		int dx = x - startX;
		int dy = y - startY;
		// The drag delta is passed along with the direction; for example, pressing at (40, 40) and
		// releasing at (55, 30) gives resize(15, -10, direction).
		board.resize(dx, dy, direction);
		// Switching back to the normal state means each handle press yields exactly one resize.
		board.getOptDelegate().switchNormalState();
		reset();
	}

	@Override
	public String getCmd() {
		return null;
	}

	@Override
	protected Node createTempNode() {
		return null;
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
}
