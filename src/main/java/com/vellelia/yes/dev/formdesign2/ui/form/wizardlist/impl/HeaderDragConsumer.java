/*
 * Drag handler for the header that only consumes the event, so drags on the header do not bubble
 * to parent nodes.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.wizardlist.impl;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class HeaderDragConsumer implements EventHandler<MouseEvent> {

	private impl_WizardListHeader header = null;
	
	HeaderDragConsumer(impl_WizardListHeader header) {
		this.header = header;
	}
	
	@Override
	public final void handle(MouseEvent mouseEvent) {
        mouseEvent.consume();		
	}

}
