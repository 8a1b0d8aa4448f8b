/*
 * Handles its drag event only by releasing the static DragDropSource; the event is not consumed,
 * so it continues to other handlers.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.navigationbar.impl;

import com.vellelia.yes.dev.formdesign2.ui.form.dragdrop.DragDropSource;

import javafx.event.EventHandler;
import javafx.scene.input.DragEvent;

final class DragReleaseHandler implements EventHandler<DragEvent> {

	private impl_NavigationBar2 navigationBar;

	DragReleaseHandler(impl_NavigationBar2 navigationBar) {
		super();
		this.navigationBar = navigationBar;
	}

	@Override
	public final void handle(DragEvent event) {

		DragDropSource.release();
	}
}
