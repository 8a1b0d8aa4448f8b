/*
 * Draws a connecting polyline between two node views: clicks add bend points until the last click
 * lands on a valid end node, then board.polyline receives both node ids and the points as a
 * string. isPointsEnough both decides completion and stores the ids that draw reads right after
 * it, so the two must be called in that order, as mouseDown does. The preview is the same chain of
 * lines to the cursor used for polygons.
 */
package com.vellelia.yes.dev.flatcanvas.draw.state;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.dev.flatcanvas.draw.view.AbstractGraphView;
import com.vellelia.yes.dev.flatcanvas.impl.IDrawBoard;
import com.vellelia.yigo.meta.flatcanvas.common.Point;
import com.vellelia.yigo.meta.flatcanvas.util.FCUtil;

import java.util.List;

import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.shape.Line;

public class DrawPolylineState extends AbstractDrawState {

	private String startNodeId = null;
	private String endNodeId = null;

	public DrawPolylineState(IDrawBoard board) {
		super(board);
	}

	@Override
	protected Node createTempNode() {
		return new Group();
	}

	@Override
	protected boolean isPointsEnough(List<Point> points, boolean forced) {
		if (points.size() >= 2) {
			Point start = points.get(0);
			Point end = points.get(points.size() - 1);
			AbstractGraphView startView = board.hitNodeView(start.x, start.y);
			AbstractGraphView endView = board.hitNodeView(end.x, end.y);
			// A forced finish skips every node check and draws with empty ids.
			if (forced) {
				startNodeId = "";
				endNodeId = "";
				return true;
			}
			// Both ends must lie on node views. Otherwise the points are kept, and the next click
			// adds another bend point and runs the check again.
			if (startView == null || endView == null) {
				return false;
			}
			// An end view that is a parent of the start view is refused.
			if (endView.isParentOf(startView)) {
				return false;
			}
			startNodeId = startView.getId();
			endNodeId = endView.getId();
			// A blank start id never finishes the line; a blank end id, or a line from a node back
			// to itself, is refused as well.
			if (!StringUtil.isBlankOrNull(this.startNodeId)) {
				if (StringUtil.isBlankOrNull(this.endNodeId) || startNodeId.equals(endNodeId)) {
					return false;
				}
				return true;
			}
		}
		return false;
	}

	@Override
	protected void draw(List<Point> points) {
		String points_str = FCUtil.points2String(points);
		board.polyline(startNodeId, endNodeId, points_str);
	}

	@Override
	protected void drawTempShape(Node tmpNode, int x, int y, List<Point> points) {
		Group group = (Group) tmpNode;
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

	@Override
	public String getCmd() {
		return "polyline";
	}
}
