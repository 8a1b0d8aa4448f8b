/*
 * Draws a connecting line between two node views on a draw board and keeps its ends snapped to
 * side midpoints of those nodes. The point list is stored in the graph model as a comma-separated
 * string. createGraph and updateGraph both parse that string, pass it through recalcPoints and
 * load the result into the JavaFX Polyline. Both constructors call bindNodeViews after the model
 * is set, so the end nodes record this line as linked. trans shifts every stored coordinate, and
 * resize does nothing.
 */
package com.vellelia.yes.dev.flatcanvas.draw.view;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.dev.bpm.node.util.Direction;
import com.vellelia.yes.dev.flatcanvas.draw.util.DrawUtil;
import com.vellelia.yes.dev.flatcanvas.impl.IDrawBoard;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.flatcanvas.common.Point;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCGraph;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCSection;
import com.vellelia.yigo.meta.flatcanvas.util.FCUtil;

import java.util.Observable;

import javafx.geometry.Bounds;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.shape.Polyline;

public class PolylineView extends AbstractSectionView {
	public PolylineView(MetaFCSection metaSection, IDrawBoard canvas) {
		super(metaSection, canvas);
		this.bindNodeViews();
	}

	/**
	 * Builds a new line from node keys and a points string; from and to must be set before
	 * bindNodeViews, because it looks the end nodes up by those keys.
	 */
	public PolylineView(String fromKey, String toKey, String pointsStr,
			IDrawBoard canvas) {
		super("polyline", canvas);
		MetaFCGraph graph = this.getGraphModel();
		graph.setFrom(fromKey);
		graph.setTo(toKey);
		graph.setPoints(pointsStr);
		this.bindNodeViews();
	}

	@Override
	protected Node createGraph(MetaFCGraph sec, Group group) {
		Polyline polyline = new Polyline();

		Double[] points = FCUtil.getPoints(sec.getPoints());
		points = this.recalcPoints(points);
		polyline.getPoints().addAll(points);
		return polyline;
	}

	@Override
	protected void updateGraph(MetaFCGraph sec, Group group, Observable o,

	Object arg) {
		Polyline polyline = (Polyline) this.getGraph();
		Double[] points = FCUtil.getPoints(sec.getPoints());
		points = this.recalcPoints(points);
		// Clearing first replaces the old coordinates instead of appending to them.
		polyline.getPoints().clear();
		polyline.getPoints().addAll(points);
	}

	/**
	 * Reports the centre of the line's bounds, truncated to int; for example, minX 10 and width 31
	 * give 10 + 15.5 = 25.
	 */
	@Override
	public int getX() {
		return (int) (this.getBounds().getMinX() + this.getBounds().getWidth()
				/ 2);
	}

	@Override
	public int getY() {
		return (int) (this.getBounds().getMinY() + this.getBounds().getHeight()
				/ 2);
	}

	@Override
	public void trans(int offsetX, int offsetY) {
		MetaFCGraph section = this.getGraphModel();
		String[] points = StringUtil.split(section.getPoints(), ",");
		Integer[] newPoints = new Integer[points.length];

		for (int i = 0; i < points.length; i += 2) {
			newPoints[i] = TypeConvertor.toInteger(points[i]) + offsetX;
			newPoints[i + 1] = TypeConvertor.toInteger(points[i + 1]) + offsetY;
		}
		section.setPoints(StringUtil.join(newPoints, ","));
	}

	/**
	 * Registers this line with each end node found by key; a key that matches no view is skipped.
	 */
	private void bindNodeViews() {
		IDrawBoard canvas = this.getDrawBoard();
		MetaFCGraph section = this.getGraphModel();
		AbstractGraphView from = canvas.getNodeViewByID(section.getFrom());
		AbstractGraphView to = canvas.getNodeViewByID(section.getTo());
		if (from != null) {
			from.addLinkedNode(this);
		}
		if (to != null) {
			to.addLinkedNode(this);
		}
	}

	/**
	 * Replaces the first and last point with the nearest side midpoints of the from and to nodes,
	 * changing and returning the same array. Fewer than four values, no board or a missing end
	 * node leaves the array unchanged.
	 */
	public Double[] recalcPoints(Double[] points) {
		if (points.length < 4){
			return points;
		}
		//画板为空时不重新计算坐标
		IDrawBoard canvas = this.getDrawBoard();
		if(canvas==null){
			return points;
		}
		MetaFCGraph sec = this.getGraphModel();
		AbstractGraphView from = canvas.getNodeViewByID(sec.getFrom());
		AbstractGraphView to = canvas.getNodeViewByID(sec.getTo());
		if (from == null || to == null){
			return points;
		}

		javafx.geometry.Bounds fb = from.getBounds();
		// Side midpoints in the order top, right, bottom, left; for example, bounds at (0,0) of
		// size 40x20 give (20,0), (40,10), (20,20) and (0,10).
		Point[] ps = new Point[4];
		ps[0] = new Point(fb.getMinX() + fb.getWidth() / 2, fb.getMinY());
		ps[1] = new Point(fb.getMinX() + fb.getWidth(), fb.getMinY()
				+ fb.getHeight() / 2);
		ps[2] = new Point(fb.getMinX() + fb.getWidth() / 2, fb.getMinY()
				+ fb.getHeight());
		ps[3] = new Point(fb.getMinX(), fb.getMinY() + fb.getHeight() / 2);

		Point fromPt = null;
		Point toPt = null;
		Point point1 = null;
		Point point2 = null;
		// With at least three points, the second point and the second-to-last point are bends that
		// each end snaps toward.
		if (points.length >= 6) {
			point1 = new Point(points[2].doubleValue(), points[3].doubleValue());
			point2 = new Point(points[points.length - 4].doubleValue(),
					points[points.length - 3].doubleValue());
		}

		javafx.geometry.Bounds tb = to.getBounds();
		Point[] ts = new Point[4];
		ts[0] = new Point(tb.getMinX() + tb.getWidth() / 2, tb.getMinY());
		ts[1] = new Point(tb.getMinX() + tb.getWidth(), tb.getMinY()
				+ tb.getHeight() / 2);
		ts[2] = new Point(tb.getMinX() + tb.getWidth() / 2, tb.getMinY()
				+ tb.getHeight());
		ts[3] = new Point(tb.getMinX(), tb.getMinY() + tb.getHeight() / 2);

		// With no bends, all 16 pairs of from and to midpoints are tried and the closest pair is
		// kept; the strict compare means the first pair found wins a tie.
		if (point1 == null) {
			int min = Integer.MAX_VALUE;
			for (int i = 0; i < ps.length; i++) {
				for (int j = 0; j < ts.length; j++) {
					int len = DrawUtil.computeDistance(ps[i].x, ps[i].y,
							ts[j].x, ts[j].y);
					if (len < min) {
						min = len;
						fromPt = ps[i];
						toPt = ts[j];
					}
				}
			}
		} else {
			// With bends, each end is chosen on its own: the from midpoint nearest the first bend
			// and the to midpoint nearest the last bend.
			int min = Integer.MAX_VALUE;
			for (int i = 0; i < ps.length; i++) {
				int len = DrawUtil.computeDistance(ps[i].x, ps[i].y,point1.x, point1.y);
				if (len < min) {
					min = len;
					fromPt = ps[i];
				}
			}
			min = Integer.MAX_VALUE;
			for (int i = 0; i < ts.length; i++) {
				int len = DrawUtil.computeDistance(point2.x, point2.y,ts[i].x,ts[i].y);
				if (len < min) {
					min = len;
					toPt = ts[i];
				}
			}
		}

		// Only the end coordinates are overwritten; the bend points keep their stored values.
		points[0] = TypeConvertor.toDouble(fromPt.x);
		points[1] = TypeConvertor.toDouble(fromPt.y);
		points[points.length - 2] = TypeConvertor.toDouble(toPt.x);
		points[points.length - 1] = TypeConvertor.toDouble(toPt.y);
		return points;
	}

	@Override
	public void resize(int width, int height, Direction direction) {
	}
}
