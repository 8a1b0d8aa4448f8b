/*
 * Runs on the gesture source when a drag ends, releasing the drag source held by
 * DragDropViewSource and logging the event to standard error.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl;

import com.vellelia.yes.dev.formdesign2.ui.view.dragdrop.DragDropViewSource;

import javafx.event.EventHandler;
import javafx.scene.input.DragEvent;

final class DesignViewDragDoneHandler implements EventHandler<DragEvent> {

	private impl_DesignView view;

	DesignViewDragDoneHandler(impl_DesignView view) {
		this.view = view;
	}
	
	@Override
	public final void handle(DragEvent event) {
		DragDropViewSource.release();

		System.err.println("setOnDragDone");
	}

}
