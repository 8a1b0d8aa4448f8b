/*
 * Drag handler for a tab that only consumes the event, so drags on a tab stop there and do not
 * bubble.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.wizardlist.impl;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ItemDragConsumer implements EventHandler<MouseEvent> {

	private impl_WizardListItem item;
	
	ItemDragConsumer(impl_WizardListItem item) {
		this.item = item;
	}
	
	@Override
	public final void handle(MouseEvent mouseEvent) {
        mouseEvent.consume();		
	}

}
