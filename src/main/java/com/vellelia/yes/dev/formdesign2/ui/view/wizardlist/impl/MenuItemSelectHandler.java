/*
 * Switches the header's wizard list to the item index held in the chosen menu item's user data,
 * first setting the shown item and then the selection.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.wizardlist.impl;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.MenuItem;

final class MenuItemSelectHandler implements EventHandler<ActionEvent> {

	private impl_WizardListHeader header;
	
	MenuItemSelectHandler(impl_WizardListHeader header) {
		this.header=header;
	}
	
    @Override
    public final void handle(ActionEvent event) {
        // The user data must be a non-null Integer, or this line throws.
        int index = ((Integer)((MenuItem)event.getSource()).getUserData()).intValue();
        this.header.wizardList.setSelectedIndex(index);
        this.header.wizardList.selectComponentAt(index);
    }
}
