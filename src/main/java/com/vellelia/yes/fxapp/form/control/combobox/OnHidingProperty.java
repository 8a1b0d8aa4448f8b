package com.vellelia.yes.fxapp.form.control.combobox;

import javafx.beans.property.ObjectPropertyBase;
import javafx.event.Event;
import javafx.event.EventHandler;

final class OnHidingProperty extends ObjectPropertyBase<EventHandler<Event>> {

	private ComboBoxPicker picker;
	private EventHandler<Event> handler;

	OnHidingProperty(ComboBoxPicker picker) {
		this.picker = picker;
	}

	/**
	 * Every change, including null, replaces the ON_HIDING handler this property registered on the
	 * picker, so at most one handler is active.
	 */
	protected final void invalidated() {
		if (this.handler != null) {
			this.picker.removeEventHandler(ComboBoxPicker.ON_HIDING, this.handler);
		}
		this.handler = this.get();
		if (this.handler != null) {
			this.picker.addEventHandler(ComboBoxPicker.ON_HIDING, this.handler);
		}
	}

	public final Object getBean() {
		return this.picker;
	}

	public final String getName() {
		return "onHiding";
	}
}
