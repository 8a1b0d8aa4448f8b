/*
 * Click handler for a tab. It makes the tab the wizard list's selected page, adds the tab's design
 * item to the site's selection model, then consumes the click so it stops at the tab.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.wizardlist.impl;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ItemClickHandler implements EventHandler<MouseEvent> {

	private impl_WizardList2 list;
	private impl_WizardListItem item;
	
	ItemClickHandler(impl_WizardListItem item, impl_WizardList2 list) {
		this.item = item;
		this.list = list;
	}
	
	@Override
	public final void handle(MouseEvent mouseEvent) {
        item.wizardList.setSelectedIndex(item.index);
        item.wizardList.selectComponentAt(item.index);
        this.list.getComponent().getSite().getSelectionModel().add(item.item, true);
        mouseEvent.consume();		
	}

}
