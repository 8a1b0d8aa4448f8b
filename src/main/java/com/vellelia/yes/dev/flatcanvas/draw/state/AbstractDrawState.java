/*
 * Base mouse state for drawing tools: clicks are collected as points until the subclass says there
 * are enough, then the shape is drawn on the board and the points are cleared. Between clicks,
 * each mouse move redraws a preview node from the collected points plus the cursor position.
 * Subclasses supply the preview node, the rule for when a shape is complete, the final draw and
 * the preview drawing.
 */
package com.vellelia.yes.dev.flatcanvas.draw.state;

import com.vellelia.yes.dev.flatcanvas.impl.IDrawBoard;
import com.vellelia.yes.dev.flatcanvas.impl.IMouseState;
import com.vellelia.yigo.meta.flatcanvas.common.Point;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Cursor;
import javafx.scene.Node;

public abstract class AbstractDrawState implements IMouseState {

	// 画板
	protected IDrawBoard board = null;
	// 点集合
	protected List<Point> points = new ArrayList<Point>();

	// 临时节点，用于拖拽过程中的灰色图形
	protected Node tmpNode = null;

	protected Cursor cursor = Cursor.CROSSHAIR;

	public AbstractDrawState(IDrawBoard board) {
		this.board = board;
		this._init();
	}

	private void _init() {
		// Called from the superclass constructor before any subclass field initializer or
		// constructor body runs, so overrides must not depend on their own instance fields.
		tmpNode = createTempNode();
	}

	@Override
	public void mouseDown(int x, int y, boolean forced) {
		Point point = new Point(x, y);
		points.add(point);

		if (isPointsEnough(points, forced)) {
			// The preview is taken off the board before the final shape is drawn.
			board.removeTempNode(tmpNode);
			draw(points);
			points.clear();
		}
	}

	@Override
	public void mouseMove(int x, int y) {
		if (tmpNode == null) {
			return;
		}
		// No preview appears before the first click, and a null preview node turns previews off
		// entirely.
		if (points.size() > 0) {
			board.removeTempNode(tmpNode);
			drawTempShape(tmpNode, x, y, points);
			board.addTempNode(tmpNode);
		}
	}

	@Override
	public void mouseDrag(int x, int y) {
	}

	@Override
	public void mouseReleased(int x, int y) {
	}

	@Override
	public void reset() {
		points.clear();
		if (tmpNode != null) {
			board.removeTempNode(tmpNode);
		}
	}

	protected abstract Node createTempNode();

	protected abstract boolean isPointsEnough(List<Point> points, boolean forced);

	protected abstract void draw(List<Point> points);

	protected abstract void drawTempShape(Node tmpNode, int x, int y, List<Point> points);

	@Override
	public Cursor getCursor() {
		return cursor;
	}
}
