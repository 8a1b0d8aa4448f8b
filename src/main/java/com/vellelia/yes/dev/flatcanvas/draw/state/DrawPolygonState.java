/*
 * Builds a closed polygon from clicks: each click adds a vertex, and a click close to the first
 * vertex ends the shape. The preview joins the vertices in order and runs a rubber-band line from
 * the last vertex to the cursor. The finished points are turned into a string for board.polygon.
 */
package com.vellelia.yes.dev.flatcanvas.draw.state;

import com.vellelia.yes.dev.flatcanvas.draw.util.DrawUtil;
import com.vellelia.yes.dev.flatcanvas.impl.IDrawBoard;
import com.vellelia.yigo.meta.flatcanvas.common.Point;
import com.vellelia.yigo.meta.flatcanvas.util.FCUtil;

import java.util.List;

import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.shape.Line;

public class DrawPolygonState extends AbstractDrawState {
	public DrawPolygonState(IDrawBoard board) {
		super(board);
	}

	@Override
	public String getCmd() {
		return "polygon";
	}

	@Override
	protected Node createTempNode() {
		return new Group();
	}

	@Override
	protected boolean isPointsEnough(List<Point> points, boolean forced) {
		int size = 0;
		// Closing needs at least three points, and the last one must lie within 10 of the first.
		// That closing click is removed so the first vertex is not repeated; for example, clicks
		// A, B, C and then D near A draw A, B, C. The forced flag is ignored.
		if ((size = points.size()) > 2) {
			Point first = points.get(0);
			Point last = points.get(size - 1);
			if (DrawUtil.computeDistance(first.x, first.y, last.x, last.y) < 10) {
				points.remove(size - 1);
				return true;
			}
		}
		return false;
	}

	@Override
	protected void draw(List<Point> points) {
		String points_str = FCUtil.points2String(points);
		board.polygon(points_str);
	}

	@Override
	protected void drawTempShape(Node tmpNode, int x, int y, List<Point> points) {
		Group group = (Group) tmpNode;
		// The group is rebuilt on every move rather than updated in place.
		group.getChildren().clear();
		if (points.size() == 0) {
			return;
		}
		// 原有线条
		Point cur = points.get(0);
		for (int i = 1; i < points.size(); i++) {
			Point next = points.get(i);
			Line line = new Line(cur.x, cur.y, next.x, next.y);
			group.getChildren().add(line);
			cur = next;
		}

		Line line = new Line(cur.x, cur.y, x, y);
		group.getChildren().add(line);
	}
}
