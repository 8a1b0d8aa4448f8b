/*
 * When a drag enters, highlights the drop target under the pointer, but only for string-carrying
 * drags not started by the view itself; the event is consumed in every case.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl;

import javafx.event.EventHandler;
import javafx.scene.input.DragEvent;

final class DesignViewDragEnteredHandler implements EventHandler<DragEvent> {

	private impl_DesignView view;
	
	DesignViewDragEnteredHandler(impl_DesignView view) {
		this.view = view;
	}
	
	@Override
	public final void handle(DragEvent event) {
		if (event.getGestureSource() != view && event.getDragboard().hasString()) {
			view.lightOnDrag(event);
		}

		event.consume();
	}

}
