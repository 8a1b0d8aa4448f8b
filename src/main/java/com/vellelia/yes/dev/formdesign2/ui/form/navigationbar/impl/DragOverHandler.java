/*
 * For string drags that did not start from the navigation bar, accepts copy or move and keeps the
 * bar highlighted on each drag-over event.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.navigationbar.impl;

import javafx.event.EventHandler;
import javafx.scene.input.DragEvent;
import javafx.scene.input.TransferMode;

final class DragOverHandler implements EventHandler<DragEvent> {

	private impl_NavigationBar2 navigationBar;

	DragOverHandler(impl_NavigationBar2 navigationBar) {
		super();
		this.navigationBar = navigationBar;
	}

	@Override
	public final void handle(DragEvent de) {

		if (de.getGestureSource() != navigationBar && de.getDragboard().hasString()) {
			// In JavaFX, a drop is only delivered to a target that accepted a transfer mode during
			// drag-over, so this must run on every such event.
			de.acceptTransferModes(TransferMode.COPY_OR_MOVE);
			this.navigationBar.lightOnDrag(de);
		}
		de.consume();

	}
}
