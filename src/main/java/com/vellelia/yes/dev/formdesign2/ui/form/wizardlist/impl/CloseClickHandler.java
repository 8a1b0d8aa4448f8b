/*
 * Mouse-click handler for a tab's close region: it asks the owning tab to close, then consumes the
 * click so it goes no further.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.wizardlist.impl;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class CloseClickHandler implements EventHandler<MouseEvent> {

	private impl_WizardListItem item;
	
	CloseClickHandler(impl_WizardListItem item) {
		this.item = item;
	}
	
	@Override
	public final void handle(MouseEvent mouseEvent) {
        item.closeItem();
        mouseEvent.consume();        
	}

}
