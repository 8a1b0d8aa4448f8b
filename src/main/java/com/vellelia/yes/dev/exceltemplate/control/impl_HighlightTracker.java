/*
 * Shows highlight feedback over a tracker group using a translucent blue-outlined rectangle, a
 * base line and a move line. All three start hidden and are added to the group permanently by
 * install. install must be called before any lightOn method, because those methods dereference the
 * group to bring it to front. The inTop flag limits toFront to one call until invalidateInTop
 * clears it.
 */
package com.vellelia.yes.dev.exceltemplate.control;

import com.vellelia.yes.design.template.base.fx.impl_TrackerGroup;

import javafx.scene.paint.Color;
import javafx.scene.shape.Line;
import javafx.scene.shape.Rectangle;

public class impl_HighlightTracker {
	
	private impl_TrackerGroup trackerGroup = null;
	
	private Rectangle rect = null;
	
	private Line line = null;
	
	private Line baseLine = null;
	
	private boolean inTop = false;
	
	public impl_HighlightTracker() {
		//bfdbff40
		this.rect = new Rectangle();
		Color fill = Color.web("#bfdbff40");
		this.rect.setFill(fill);
		this.rect.setStroke(Color.BLUE);
		this.rect.setVisible(false);
		
		this.baseLine = new Line();
		this.baseLine.setStroke(Color.BLUE);
		this.baseLine.setVisible(false);
		
		this.line = new Line();
		this.line.setStroke(Color.BLUE);
		this.line.setVisible(false);
	}
	
	public void install(impl_TrackerGroup trackerGroup) {
		this.trackerGroup = trackerGroup;
		trackerGroup.permanentAdd(rect);
		trackerGroup.permanentAdd(line);
		trackerGroup.permanentAdd(baseLine);
	}
	
	public void invalidateInTop() {
		this.inTop = false;
	}
	
	public void lightOnRect(double x, double y, double w, double h) {
		// toFront runs only while inTop is false, so repeated highlight calls raise the group once
		// instead of on every call.
		if(!this.inTop) {
			this.trackerGroup.toFront();
			this.inTop = true;
		}
		this.rect.setVisible(true);
		this.rect.setX(x);
		this.rect.setY(y);
		this.rect.setWidth(w);
		this.rect.setHeight(h);
		this.rect.resizeRelocate(x, y, w, h);
	}
	
	/**
	 * Moves the rectangle without showing it or raising the group, so a hidden highlight stays
	 * hidden after repositioning.
	 */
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
	
	public void lightOnBaseLine(double startX, double startY, double endX, double endY) {
		if(!this.inTop) {
			this.trackerGroup.toFront();
			this.inTop = true;
		}
		this.baseLine.setVisible(true);
		this.baseLine.setVisible(true);
		
		this.baseLine.setStartX(startX);
		this.baseLine.setStartY(startY);
		this.baseLine.setEndX(endX);
		this.baseLine.setEndY(endY);
		this.baseLine.resizeRelocate(startX, startY, 0, 0);
	}
	
	public void lightOnMoveLine(double startX, double startY, double endX, double endY) {
		if(!this.inTop) {
			this.trackerGroup.toFront();
			this.inTop = true;
		}
		this.line.setVisible(true);
		this.line.setStartX(startX);
		this.line.setStartY(startY);
		this.line.setEndX(endX);
		this.line.setEndY(endY);
		this.line.resizeRelocate(startX, startY, 0, 0);
	}
	
	/**
	 * Hides the move line and the base line together; the rectangle is hidden separately, through
	 * lightOffRect.
	 */
	public void lightOffLine() {
		this.line.setVisible(false);
		this.baseLine.setVisible(false);
	}
}
