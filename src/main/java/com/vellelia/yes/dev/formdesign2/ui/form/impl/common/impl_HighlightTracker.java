/*
 * Owns the overlay shapes for design feedback: a translucent rectangle, a base line, a move line
 * and a text tip, all created hidden and added permanently to a tracker group by install. Each
 * light-on method brings the group to front, then positions and shows its shape. locate moves the
 * rectangle without changing its visibility. install must come first, because the group field
 * starts null.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.common;

import javafx.scene.paint.Color;
import javafx.scene.shape.Line;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Text;

public class impl_HighlightTracker {

	private impl_TrackerGroup trackerGroup = null;
	private Rectangle rect = null;
	private Line line = null;
	private Line baseLine = null;
	private Text tip = null;

	public impl_HighlightTracker() {
		this.rect = new Rectangle();
		Color c = Color.web("#bfdbff40");
		this.rect.setFill(c);
		this.rect.setStroke(Color.BLUE);
		this.rect.setVisible(false);

		this.baseLine = new Line();
		this.baseLine.setStroke(Color.BLUE);
		this.baseLine.setVisible(false);

		this.line = new Line();
		this.line.setStroke(Color.BLUE);
		this.line.setVisible(false);

		this.tip = new Text("tip");
		this.tip.setVisible(false);

	}

	public void install(impl_TrackerGroup trackerGroup) {
		this.trackerGroup = trackerGroup;
		
		this.trackerGroup.permanentAdd(this.rect);
		this.trackerGroup.permanentAdd(this.line);
		this.trackerGroup.permanentAdd(this.baseLine);
		this.trackerGroup.permanentAdd(this.tip);
	}

	public void invalidateInTop() {
		this.trackerGroup.invalidateInTop();
	}
	
	public void lightOnRect(double x, double y, double w, double h) {
		this.trackerGroup.toFront();
		this.rect.setVisible(true);
		this.rect.setX(x);
		this.rect.setY(y);
		this.rect.setWidth(w);
		this.rect.setHeight(h);
		this.rect.resizeRelocate(x, y, w, h);
	}

	public void locate(double x, double y, double w, double h) {
		this.rect.setX(x);
		this.rect.setY(y);
		this.rect.setWidth(w);
		this.rect.setHeight(h);
		this.rect.resizeRelocate(x, y, w, h);

	}

	public void lightOffRect() {
		this.rect.setVisible(false);

	}

	public void lightOnBaseLine(double x1, double y1, double x2, double y2) {
		this.trackerGroup.toFront();
		
		this.baseLine.setVisible(true);
		this.baseLine.setVisible(true);
		this.baseLine.setStartX(x1);
		this.baseLine.setStartY(y1);
		this.baseLine.setEndX(x2);
		this.baseLine.setEndY(y2);
		this.baseLine.resizeRelocate(x1, y1, 0, 0);
	}

	/**
	 * For horizontal lines the tip is right-aligned to boundWidth at the line's start y; e.g. a
	 * tip 40 wide with boundWidth 300 gives x 255 and width 45. Otherwise it sits at the line's x,
	 * bottom-aligned to boundHeight.
	 */
	public void lightOnMoveLine(String text, double x1, double y1, double x2, double y2, double boundWidth, double boundHeight, boolean horizontal) {
		this.trackerGroup.toFront();
		
		this.line.setVisible(true);
		this.line.setStartX(x1);
		this.line.setStartY(y1);
		this.line.setEndX(x2);
		this.line.setEndY(y2);
		this.line.resizeRelocate(x1, y1, 0, 0);

		this.tip.setVisible(true);
		this.tip.setText(text);
		if (horizontal) {
			double tipWidth = this.tip.prefWidth(-1);
			double w = tipWidth + 5;
			this.tip.resizeRelocate(boundWidth - w, y1, w, 20);
		} else {
			double tipHeight = this.tip.prefHeight(-1);
			double h = tipHeight + 5;
			this.tip.resizeRelocate(x1, boundHeight - h, 100, 30);
		}

	}

	/**
	 * Hides both lines and the tip together; the rectangle is hidden separately by lightOffRect.
	 */
	public void lightOffLine() {
		this.line.setVisible(false);
		this.baseLine.setVisible(false);
		this.tip.setVisible(false);
	}
}
