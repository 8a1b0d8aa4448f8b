/*
 * Forwards a drop on the design view to its dragDrop, which hands the dragged component and last
 * hit target to the layout listener.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl;

import javafx.event.EventHandler;
import javafx.scene.input.DragEvent;

final class DesignViewDragDroppedHandler implements EventHandler<DragEvent> {
	private impl_DesignView view;
	
	DesignViewDragDroppedHandler(impl_DesignView view) {
		this.view = view;
	}
	
	@Override
	public final void handle(DragEvent event) {
		view.dragDrop();
	}

}
