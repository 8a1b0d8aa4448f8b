/*
 * Button action handler that calls save on the property dialog passed to its constructor each time
 * the action fires.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class PropertySaveHandler implements EventHandler<ActionEvent> {
	private impl_AssistanceNodePropertyDialog dialog;

	PropertySaveHandler(impl_AssistanceNodePropertyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void handle(ActionEvent event) {
		this.dialog.save();
	}
}
