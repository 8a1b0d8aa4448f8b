/*
 * Marks each mouse event it receives as consumed, so JavaFX stops passing it on to parent
 * handlers.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.wizardlist.impl;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class HeaderMouseEventConsumer implements EventHandler<MouseEvent> {
	
	private impl_WizardListHeader header;
	
	HeaderMouseEventConsumer (impl_WizardListHeader header) {
		this.header=header;
	}
	
	@Override
	public final void handle(MouseEvent event) {
    	event.consume();
    }
}
