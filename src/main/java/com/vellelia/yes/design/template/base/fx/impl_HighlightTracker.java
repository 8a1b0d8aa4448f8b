/*
 * Manages a highlight rectangle and two blue lines, a base line and a moving line, that are added
 * permanently to a tracker group. install must come first, because each lightOn method may call
 * toFront on that group. The inTop flag limits this to the first lightOn call until
 * invalidateInTop clears it. locate moves the rectangle without showing it or raising the group,
 * and the lightOff methods only hide shapes.
 */
package com.vellelia.yes.design.template.base.fx;

import javafx.scene.paint.Color;
import javafx.scene.shape.Line;
import javafx.scene.shape.Rectangle;

/**
 * HIGHLIGHT 跟踪器定义
 */
public class impl_HighlightTracker {
	/**
	 * Null until install, so a lightOn call before install throws NullPointerException at toFront.
	 */
	private impl_TrackerGroup trackerGroup = null;
	
	private Rectangle rect = null;
	private Line line     = null;
	private Line baseLine = null;
	
	/**
	 * True once the group has been raised; invalidateInTop resets it so the next lightOn call
	 * raises the group again.
	 */
	private boolean inTop = false;
	
	public impl_HighlightTracker() {
		this.rect = new Rectangle();
		Color color = Color.web("#bfdbff40");
		this.rect.setFill(color);
		this.rect.setStroke(Color.BLUE);
		
		this.rect.setVisible(false);
		
		// HIGHLIGHT BASE LINE
		
		this.baseLine = new Line();
		this.baseLine.setStroke(Color.BLUE);
		this.baseLine.setVisible(false);
		
		this.line = new Line();
		this.line.setStroke(Color.BLUE);
		this.line.setVisible(false);
	}
	
	public void install(impl_TrackerGroup trackerGroup) {
		this.trackerGroup = trackerGroup;
		trackerGroup.permanentAdd(this.rect);
		trackerGroup.permanentAdd(this.line);
		trackerGroup.permanentAdd(this.baseLine);
	}
	
	public void invalidateInTop() {
		this.inTop = false;
	}
	
	/**
	 * 高亮矩形
	 */
	public void lightOnRect(double x, double y, double w, double h) {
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
	
	public void locate(double x, double y, double w, double h) {
		this.rect.setX(x);
		this.rect.setY(y);
		this.rect.setWidth(w);
		this.rect.setHeight(h);
		this.rect.resizeRelocate(x, y, w, h);
	}
	
	/**
	 * 灭掉矩形
	 */
	public void lightOffRect() {
		this.rect.setVisible(false);
	}
	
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
	 * Hides the moving line and the base line together.
	 */
	public void lightOffLine() {
		this.line.setVisible(false);
		this.baseLine.setVisible(false);
	}
	
}
