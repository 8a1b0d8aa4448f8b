/*
 * Draws gateway nodes as diamonds whose corners are the midpoints of the box's sides, with the
 * subclass's mark in the middle and the caption under it. addFxGraphNode or addFxListenerNode sets
 * the inherited shape. getLineIntersectPoint uses that shape to skip points inside the diamond,
 * then intersects the centre-to-point line with the diamond's sides.
 */
package com.vellelia.yes.fxapp.form.bpmgraph.node.diamond;

import com.vellelia.yes.fxapp.form.bpmgraph.BpmNodeGraph;
import com.vellelia.yes.fxapp.form.bpmgraph.util.MathUtil;
import com.vellelia.yes.fxapp.form.control.cx.CxBPMGraph;

import javafx.geometry.Point2D;
import javafx.geometry.VPos;
import javafx.scene.paint.Color;
import javafx.scene.shape.Polygon;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;

/**
 * Base for gateway nodes: a white diamond in the node's box with the subclass's mark in its
 * middle, the caption under it.
 */
public abstract class DiamondElement extends BpmNodeGraph {

	public DiamondElement(double x, double y, double width, double height) {
		super(x, y, width, height);
	}

	/** The mark drawn in the middle of the diamond; empty for none. */
	protected abstract String getMark();

	private Polygon createDiamond() {
		// Corners in order top, right, bottom, left, each the midpoint of that side of the box.
		return new Polygon(getTop().getX(), getTop().getY(), getRight().getX(), getRight().getY(),
				getBottom().getX(), getBottom().getY(), getLeft().getX(), getLeft().getY());
	}

	@Override
	public void addFxGraphNode(CxBPMGraph pane) {
		Polygon diamond = createDiamond();
		diamond.setFill(Color.WHITE);
		diamond.setStroke(stroke);
		diamond.setStrokeWidth(2);
		shape = diamond;
		Text mark = new Text(getMark());
		// The mark's font size is half the shorter side, at least 8: a 40x30 box gives 15, and a
		// 10x10 box gives 8.
		mark.setFont(Font.font(Math.max(8, Math.min(width, height) / 2)));
		mark.setTextAlignment(TextAlignment.CENTER);
		mark.setTextOrigin(VPos.CENTER);
		// Wrapping to the box width with centred alignment puts the mark over the diamond's centre
		// horizontally, and the CENTER origin centres it vertically.
		mark.setX(x);
		mark.setY(y + height / 2);
		mark.setWrappingWidth(width);
		Text text = new Text();
		text.setTextAlignment(TextAlignment.CENTER);
		text.setTextOrigin(VPos.TOP);
		// The caption spans twice the box width around the box's centre and starts 2 pixels below
		// the box.
		text.setX(x - width / 2);
		text.setY(y + height + 2);
		text.setWrappingWidth(width * 2);
		text.setText(caption);
		pane.getChildren().addAll(diamond, mark, text);
	}

	@Override
	public void addFxListenerNode(CxBPMGraph pane) {
		shape = createDiamond();
		shape.setOpacity(0);
		pane.getChildren().add(shape);
	}

	@Override
	public Point2D getLineIntersectPoint(Point2D outsidePoint) {
		// The inside test applies only once a shape has been laid; before that, every point goes
		// on to the side search.
		if (shape != null && shape.contains(outsidePoint)) {
			return null;
		}
		Point2D center = getCenter();
		Point2D[] corners = { getTop(), getRight(), getBottom(), getLeft() };
		// The sides are tried in the order top-right, right-bottom, bottom-left, left-top, and the
		// first one MathUtil gives a point for is returned.
		for (int i = 0; i < corners.length; i++) {
			Point2D ip = MathUtil.getIntersectPoint(center, outsidePoint, corners[i], corners[(i + 1) % corners.length]);
			if (ip != null) {
				return ip;
			}
		}
		return null;
	}
}
