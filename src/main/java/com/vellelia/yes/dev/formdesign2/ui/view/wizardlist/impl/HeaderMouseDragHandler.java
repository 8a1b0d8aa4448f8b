/*
 * Passes each mouse-drag event straight to the header's mouseDragged method, keeping drag logic
 * and state in the header itself.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.wizardlist.impl;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class HeaderMouseDragHandler implements EventHandler<MouseEvent>{

	private impl_WizardListHeader header;
	
	HeaderMouseDragHandler(impl_WizardListHeader header) {
		this.header=header;
	}
	
    @Override
    public final void handle(MouseEvent mouseEvent) {
    	this.header.mouseDragged(mouseEvent);
    }
}
