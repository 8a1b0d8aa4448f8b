/*
 * Commits the combo box's current value to unit data and notifies the listener only when the unit
 * data's setValue returns true.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import javafx.event.Event;
import javafx.event.EventHandler;

final class ComboBoxCommitHandler implements EventHandler<Event> {
	private InplaceComboBox box;

	ComboBoxCommitHandler(InplaceComboBox _inplaceComboBox) {
		box = _inplaceComboBox;
	}

	@Override
	public final void handle(Event _event) {
		// Read outside the try, so a failure here is not caught or printed by this handler.
		String value = box.impl.getValue();
		try {
			if (box.getUnitData().setValue(value)) {
				box.listener.setValue(box.context,value);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
