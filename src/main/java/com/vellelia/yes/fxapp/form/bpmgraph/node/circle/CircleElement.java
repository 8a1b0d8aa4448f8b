/*
 * Draws a round node centred in its box with the caption under it, and computes where lines meet
 * its edge. addFxGraphNode or addFxListenerNode sets the inherited shape, and the later call wins.
 * Subclasses choose only the outline width.
 */
package com.vellelia.yes.fxapp.form.bpmgraph.node.circle;

import com.vellelia.yes.fxapp.form.bpmgraph.BpmNodeGraph;
import com.vellelia.yes.fxapp.form.control.cx.CxBPMGraph;

import javafx.geometry.Point2D;
import javafx.geometry.VPos;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;

/**
 * Base for round nodes: a white circle in the node's box, its outline as thick as the subclass
 * says, the caption under it.
 */
public abstract class CircleElement extends BpmNodeGraph {

	public CircleElement(double x, double y, double width, double height) {
		super(x, y, width, height);
	}

	/** Width of the circle's outline. */
	protected abstract double getStrokeWidth();

	protected double getRadius() {
		// The circle fits the shorter side: a 40x30 box gives radius 15.
		return Math.min(width, height) / 2;
	}

	@Override
	public void addFxGraphNode(CxBPMGraph pane) {
		Point2D center = getCenter();
		Circle circle = new Circle(center.getX(), center.getY(), getRadius());
		circle.setFill(Color.WHITE);
		circle.setStroke(stroke);
		circle.setStrokeWidth(getStrokeWidth());
		shape = circle;
		Text text = new Text();
		text.setTextAlignment(TextAlignment.CENTER);
		text.setTextOrigin(VPos.TOP);
		// The caption spans twice the box width, starting half a width to its left, so x=100 and
		// width 40 give 80 to 160, centred on 120 like the circle. It starts 2 pixels below the
		// box.
		text.setX(x - width / 2);
		text.setY(y + height + 2);
		text.setWrappingWidth(width * 2);
		text.setText(caption);
		pane.getChildren().addAll(circle, text);
	}

	@Override
	public void addFxListenerNode(CxBPMGraph pane) {
		Point2D center = getCenter();
		shape = new Circle(center.getX(), center.getY(), getRadius());
		// A fully transparent node still takes the mouse, so it catches hits without showing.
		shape.setOpacity(0);
		pane.getChildren().add(shape);
	}

	@Override
	public Point2D getLineIntersectPoint(Point2D outsidePoint) {
		Point2D center = getCenter();
		double distance = center.distance(outsidePoint);
		// A point on or inside the circle has no exit point, and this case also rules out dividing
		// by a zero distance.
		if (distance <= getRadius()) {
			return null;
		}
		// Scales the vector toward the point to the radius: centre (50,50), radius 10, point
		// (80,90) give distance 50, offset (6,8) and the result (56,58).
		Point2D direction = outsidePoint.subtract(center).multiply(getRadius() / distance);
		return center.add(direction);
	}
}
