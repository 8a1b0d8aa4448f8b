/*
 * Action handler whose handle method does nothing; FxUtil attaches it to each context menu item it
 * creates.
 */
package com.vellelia.yes.design.template.base.util;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class EmptyActionHandler implements EventHandler<ActionEvent> {
	
	@Override
	public final void handle(ActionEvent event) {
	}

}
