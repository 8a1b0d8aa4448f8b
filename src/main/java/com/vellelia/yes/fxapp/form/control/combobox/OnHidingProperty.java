package com.vellelia.yes.fxapp.form.control.combobox;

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
		this.picker.setOnHiding(this.get());
	}

	public final Object getBean() {
		return this.picker;
	}

	public final String getName() {
		return "onHiding";
	}
}
