package com.vellelia.yes.fxapp.form.control.combobox;

import javafx.beans.property.ObjectPropertyBase;
import javafx.event.Event;
import javafx.event.EventHandler;

/*internal event handler properties*/
final class OnShowingProperty extends ObjectPropertyBase<EventHandler<Event>> {
	private ComboBoxPicker picker;

	OnShowingProperty(ComboBoxPicker picker) {
		this.picker = picker;
	}

	/**
	 * Every change, including null, replaces the picker's ON_SHOWING handler, so only the latest
	 * value is registered.
	 */
	protected final void invalidated() {
		this.picker.setOnShowing(this.get());
	}

	public final Object getBean() {
		return this.picker;
	}

	/**
	 * Name and bean identify this property as onShowing on the picker.
	 */
	public final String getName() {
		return "onShowing";
	}
}
