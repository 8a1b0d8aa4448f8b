/*
 * When a drag leaves the navigation bar, turns off the bar's drag highlight, consumes the event
 * and releases the static DragDropSource.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.navigationbar.impl;

import com.vellelia.yes.dev.formdesign2.ui.form.dragdrop.DragDropSource;

import javafx.event.EventHandler;
import javafx.scene.input.DragEvent;

final class DragExitHandler implements EventHandler<DragEvent> {

	private impl_NavigationBar2 navigationBar;

	DragExitHandler(impl_NavigationBar2 navigationBar) {
		super();
		this.navigationBar = navigationBar;
	}

	@Override
	public final void handle(DragEvent de) {

		this.navigationBar.lightOffDrag(de);
		// Consuming keeps the exit event from bubbling up to parent nodes' handlers.
		de.consume();
		DragDropSource.release();

	}
}
