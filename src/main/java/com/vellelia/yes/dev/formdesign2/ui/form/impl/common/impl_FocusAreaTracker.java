/*
 * Shows one filled rectangle inside a tracker group to mark a focus area. install must run before
 * the rectangle can appear; lightOnRect positions and shows it, and lightOffRect only hides it.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.common;

import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

public class impl_FocusAreaTracker {

	private impl_TrackerGroup trackerGroup = null;
	private Rectangle rect = null;
	
	public impl_FocusAreaTracker() {
		this.rect = new Rectangle();
		Color c = Color.web("#cce5ff");
		this.rect.setFill(c);
		this.rect.setStroke(c);
		
	}
	
	public void install(impl_TrackerGroup trackerGroup) {
		this.trackerGroup = trackerGroup;
		this.trackerGroup.permanentAdd(this.rect);
	}	

	public void lightOnRect(double x, double y, double w, double h) {
		this.rect.setVisible(true);
		this.rect.setX(x);
		this.rect.setY(y);
		this.rect.setWidth(w);
		this.rect.setHeight(h);
		this.rect.resizeRelocate(x, y, w, h);	
	}
	
	public void lightOffRect() {
		this.rect.setVisible(false);
	}
	
}
