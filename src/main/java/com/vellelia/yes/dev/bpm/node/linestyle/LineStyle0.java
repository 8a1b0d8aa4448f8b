/*
 * Draws a connector as one straight line from start to end, with an arrowhead tilted to follow the
 * slope. An invisible six-pixel line over the same points receives the mouse events.
 */
package com.vellelia.yes.dev.bpm.node.linestyle;

import com.vellelia.yes.dev.bpm.node.DesignNodeOperatorDelegate;
import com.vellelia.yes.dev.bpm.node.util.Direction;

import javafx.scene.shape.Line;

public class LineStyle0 extends BaseLineStyle {
	private Line showLine = null;
	private double lineLength = 0d;

	public LineStyle0(DesignNodeOperatorDelegate delegate) {
		super();
		this.delegate = delegate;
		attch();
	}

	private void attch() {
		this.showLine = new Line();
		hide = new Line();
		arrow = new Arrow(delegate);
		showLine.setStroke(lineColor);
		hide.setOpacity(0d);
		hide.setStrokeWidth(6d);
		getChildren().addAll(showLine, hide, arrow);
		eventHandler();
	}

	@Override
	public void drawLine() {
		width = endX - startX;

		height = endY - startY;
		if (isDashLine) {
			showLine.getStrokeDashArray().addAll(8.0, 6.0);
		}

		lineLength = Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
		Direction drt = Direction.undefined;
		arrow.setDirection(drt);
		double a = Math.sqrt((Math.pow(width, 2) + Math.pow(height, 2)));
		double d = arrow.getWidth() / 2;
		double e = arrow.getHeight() / 2;

		// place the arrow tip back along the line by half the arrow size
		double px = endX - d * width / a;
		// The added e offsets the arrow's bounds centre, which lies half a height above the tip,
		// so the centre lands e units back along the line. For start (0,0) and end (30,40): a=50,
		// px=27, py=41, centre (27,36).
		double py = endY - e * height / a + e;
		arrow.drawArrow(px, py);

		if (this.direction == Direction.rightTop || this.direction == Direction.rightBottom) {
			// For right-going lines, 270 points the arrow right and the slope angle in degrees is
			// added; height 40 over length 50 gives asin(0.8) ≈ 53.13°, so about 323.13°. Other
			// directions keep the 0 set by drawArrow.
			double angle = Math.asin(height / lineLength) / (Math.PI / 180) + 270;
			arrow.setRotate(angle);
		}

		if (this.direction == Direction.leftTop || this.direction == Direction.leftBottom) {
			// This mirrors the right-going case for left-going lines: −53.13 − 270 ≈ −323.13°,
			// which equals 36.87°, that is, left (90) turned back by the slope.
			double angle = -Math.asin(height / lineLength) / (Math.PI / 180) - 270;
			arrow.setRotate(angle);
		}

		showLine.setStartX(startX);
		showLine.setStartY(startY);
		showLine.setEndX(endX);
		showLine.setEndY(endY);

		Line line = (Line) hide;
		line.setStartX(startX);
		line.setStartY(startY);
		line.setEndX(endX);
		line.setEndY(endY);
	}

}
