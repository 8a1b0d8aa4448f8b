/*
 * Opens the header's menu, owned by its drop button, at the pointer's position on each mouse event
 * it receives, reading the header's menu and dropBtn fields directly.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.wizardlist.impl;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class HeaderMenuShowHandler implements EventHandler<MouseEvent> {
	private impl_WizardListHeader header;
	HeaderMenuShowHandler(impl_WizardListHeader header){
		this.header=header;
	}

    @Override
    public final void handle(MouseEvent event) {
 	    // Screen coordinates are passed as the menu's screen anchor.
 	    this.header.menu.show(this.header.dropBtn, event.getScreenX(), event.getScreenY());
    }
}
