/*
 * JavaFX group that registers permanently with a tracker group, then forwards invalidation and
 * raising to it.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.common;

import javafx.scene.Group;

public class impl_OverlapGroup extends Group {
	/**
	 * Null until install runs, so the other methods need install first.
	 */
	private impl_TrackerGroup trackerGroup = null;
	
	public void install(impl_TrackerGroup trackerGroup) {
		this.trackerGroup = trackerGroup;
		trackerGroup.permanentAdd(this);
	}
	
	public void invalidateInTop() {
		trackerGroup.invalidateInTop();
	}
	
	public void show() {
		trackerGroup.toFront();
		setVisible(true);
	}
}
