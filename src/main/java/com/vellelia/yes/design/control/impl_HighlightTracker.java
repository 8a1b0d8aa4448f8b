/*
 * Shows a translucent blue-edged highlight rectangle and two blue lines, a base line and a moving
 * line, all hidden until lit. `install` must run before any `lightOn` call, because each `lightOn`
 * call raises the shared tracker group to the front. The `inTop` flag makes that raise happen
 * once, and again only after `invalidateInTop` clears the flag.
 */
package com.vellelia.yes.design.control;

import com.vellelia.yes.design.template.base.fx.impl_TrackerGroup;

import javafx.scene.paint.Color;
import javafx.scene.shape.Line;
import javafx.scene.shape.Rectangle;

public class impl_HighlightTracker {

	/**
	 * Stays null until `install` is called, and each `lightOn` method dereferences it.
	 */
	private impl_TrackerGroup trackerGroup = null;
	
	private Rectangle rect = null;
	private Line line = null;
	
	//是否在最上层
	private boolean inTop = false;
	private Line baseLine;
	
	public impl_HighlightTracker() {
		rect = new Rectangle();
		Color c = Color.web("#bfdbff40");
		rect.setFill(c);
	    rect.setStroke(Color.BLUE);
		rect.setVisible(false);
		
		this.baseLine = new Line();
		this.baseLine.setStroke(Color.BLUE);
		this.baseLine.setVisible(false);

		this.line = new Line();
		this.line.setStroke(Color.BLUE);
		this.line.setVisible(false);
	}
	
	/**
	 * Adds all three shapes to the group once; call it a single time, before any highlight is
	 * shown.
	 */
	public void install(impl_TrackerGroup trackerGroup) {
		this.trackerGroup = trackerGroup;
		this.trackerGroup.permanentAdd(rect);
		this.trackerGroup.permanentAdd(line);
		this.trackerGroup.permanentAdd(baseLine);
	}
	
	/**
	 * Call this when other nodes may have been placed above the group, so the next `lightOn` call
	 * raises it again.
	 */
	public void invalidateInTop() {
		this.inTop = false;
	}
	
	/**
	 * Sets the rectangle's own x, y, width and height and also calls `resizeRelocate` with the
	 * same values, so position and size match whichever one the parent uses.
	 */
	public void lightOnRect(double x, double y, double width, double height) {
		if(!this.inTop) {
			this.trackerGroup.toFront();
			this.inTop = true;
		}
		this.rect.setVisible(true);
		this.rect.setX(x);
		this.rect.setY(y);
		this.rect.setWidth(width);
		this.rect.setHeight(height);
		this.rect.resizeRelocate(x, y, width, height);
	}
	
	/**
	 * 重新定位
	 */
	public void locate(double x, double y, double width, double height) {
		rect.setX(x);
		rect.setY(y);
		rect.setWidth(width);
		rect.setHeight(height);
		rect.resizeRelocate(x, y, width, height);
	}
	
	/**
	 * Hides only the rectangle; the lines keep their state until `lightOffLine`.
	 */
	public void lightOffRect() {
		rect.setVisible(false);
	}
	
	/**
	 * The base line and the moving line are separate shapes, so each can be shown and positioned
	 * alone, but `lightOffLine` hides both together.
	 */
	public void lightOnBaseLine(double x1, double y1, double x2, double y2) {
		if(!this.inTop) {
			this.trackerGroup.toFront();
			this.inTop = true;
		}
		this.baseLine.setVisible(true);
		this.baseLine.setVisible(true);
		this.baseLine.setStartX(x1);
		this.baseLine.setStartY(y1);
		this.baseLine.setEndX(x2);
		this.baseLine.setEndY(y2);

		this.baseLine.resizeRelocate(x1, y1, 0, 0);

	}
	
	public void lightOnMoveLine(double x1, double y1, double x2, double y2) {
		if(!this.inTop) {
			this.trackerGroup.toFront();
			this.inTop = true;
		}

		this.line.setVisible(true);
		this.line.setStartX(x1);
		this.line.setStartY(y1);
		this.line.setEndX(x2);
		this.line.setEndY(y2);

		this.line.resizeRelocate(x1, y1, 0, 0);
	}
	
	/**
	 * Hides both lines at once, while the rectangle stays as it is.
	 */
	public void lightOffLine() {
		this.line.setVisible(false);
		this.baseLine.setVisible(false);
	}
}
