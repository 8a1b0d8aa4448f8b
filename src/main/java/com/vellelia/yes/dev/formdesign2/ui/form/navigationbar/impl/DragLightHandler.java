/*
 * Highlights the navigation bar while a drag carrying a string passes over it, unless the drag
 * started from the bar itself; the event is always consumed.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.navigationbar.impl;

import javafx.event.EventHandler;
import javafx.scene.input.DragEvent;

final class DragLightHandler implements EventHandler<DragEvent> {

	private impl_NavigationBar2 navigationBar;

	DragLightHandler(impl_NavigationBar2 navigationBar) {
		super();
		this.navigationBar = navigationBar;
	}

	@Override
	public final void handle(DragEvent de) {

		if (de.getGestureSource() != navigationBar && de.getDragboard().hasString()) {
			this.navigationBar.lightOnDrag(de);
		}
		de.consume();

	}
}
