/*
 * Forwards each mouse-press event to the header's mousePressed method, so press handling and any
 * state it sets stay in the header.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.wizardlist.impl;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class HeaderMousePressHandler implements EventHandler<MouseEvent> {
	private impl_WizardListHeader header;
	
	HeaderMousePressHandler(impl_WizardListHeader header) {
		this.header=header;
	}
	
    @Override
    public final void handle(MouseEvent mouseEvent) {
    	this.header.mousePressed(mouseEvent);
    }
}
