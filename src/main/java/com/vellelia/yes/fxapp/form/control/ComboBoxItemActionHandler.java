/*
 * Bound to one ComboBoxItem. When the action this handler is attached to fires, it stores that
 * item's value in the combo box.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.common.struct.ComboBoxItem;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class ComboBoxItemActionHandler implements EventHandler<ActionEvent> {

	private ComboBox box;
	private ComboBoxItem item;

	ComboBoxItemActionHandler(ComboBox box, ComboBoxItem item) {
		this.box = box;
		this.item = item;
	}

	@Override
	public final void handle(ActionEvent event) {
		try {
			// Failures are only printed here; no dialog is shown.
			this.box.setValue(this.item.getValue(), true);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
