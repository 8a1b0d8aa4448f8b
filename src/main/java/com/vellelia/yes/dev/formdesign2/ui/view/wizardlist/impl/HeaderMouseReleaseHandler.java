/*
 * Forwards each mouse-release event to the header's mouseReleased method, so release handling
 * stays alongside the header's press and drag logic.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.wizardlist.impl;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class HeaderMouseReleaseHandler implements EventHandler<MouseEvent>{

	private impl_WizardListHeader header;
	
	HeaderMouseReleaseHandler(impl_WizardListHeader header) {
		this.header=header;
	}
	
    @Override
    public final void handle(MouseEvent mouseEvent) {
    	this.header.mouseReleased(mouseEvent);
    }
}
