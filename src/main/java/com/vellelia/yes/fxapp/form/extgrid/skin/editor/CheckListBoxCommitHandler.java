/*
 * Commits the check-list box's current string to its unit data. The value listener hears about it
 * only when the unit data's setValue returns true; failures are printed, not shown.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import javafx.event.Event;
import javafx.event.EventHandler;

final class CheckListBoxCommitHandler implements EventHandler<Event> {
	private InplaceCheckListBox box;

	CheckListBoxCommitHandler(InplaceCheckListBox _inplaceCheckListBox) {
		box = _inplaceCheckListBox;
	}

	@Override
	public final void handle(Event _event) {
		try {
			String value = box.impl.getValue();
			if (box.getUnitData().setValue(value)) {
				box.listener.setValue(box.context,value);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
