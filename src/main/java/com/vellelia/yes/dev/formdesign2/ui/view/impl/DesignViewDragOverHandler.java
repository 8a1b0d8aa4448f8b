/*
 * Accepts copy or move while a string-carrying drag not started by the view passes over it, and
 * refreshes the highlighted target; without acceptance JavaFX would not deliver the drop.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl;

import javafx.event.EventHandler;
import javafx.scene.input.DragEvent;
import javafx.scene.input.TransferMode;

final class DesignViewDragOverHandler implements EventHandler<DragEvent> {

	private impl_DesignView view;
	
	DesignViewDragOverHandler(impl_DesignView view) {
		this.view = view;
	}
	
	@Override
	public final void handle(DragEvent event) {
		if (event.getGestureSource() != view && event.getDragboard().hasString()) {
			event.acceptTransferModes(TransferMode.COPY_OR_MOVE);
			view.lightOnDrag(event);
		}

		event.consume();
	}

}
