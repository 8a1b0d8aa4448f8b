package com.vellelia.yes.fxapp.form.control.combobox;

import com.vellelia.yes.fxwd.control.ComboBoxBase;

import javafx.beans.property.ObjectPropertyBase;
import javafx.event.Event;
import javafx.event.EventHandler;

final class OnHidingProperty extends ObjectPropertyBase<EventHandler<Event>> {

	private ComboBoxPicker picker;

	OnHidingProperty(ComboBoxPicker picker) {
		this.picker = picker;
	}

	/**
	 * Every change, including null, replaces the picker's ON_HIDING handler, so at most one
	 * handler is active.
	 */
	protected final void invalidated() {
		((ComboBoxBase) this.picker).setEventHandler(ComboBoxPicker.ON_HIDING, (EventHandler) this.get());
	}

	public final Object getBean() {
		return this.picker;
	}

	public final String getName() {
		return "onHiding";
	}
}
