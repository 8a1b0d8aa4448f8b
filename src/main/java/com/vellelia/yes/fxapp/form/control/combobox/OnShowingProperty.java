package com.vellelia.yes.fxapp.form.control.combobox;

import javafx.beans.property.ObjectPropertyBase;
import javafx.event.Event;
import javafx.event.EventHandler;

/*internal event handler properties*/
final class OnShowingProperty extends ObjectPropertyBase<EventHandler<Event>> {
	private ComboBoxPicker picker;
	private EventHandler<Event> handler;

	OnShowingProperty(ComboBoxPicker picker) {
		this.picker = picker;
	}

	/**
	 * Every change, including null, replaces the ON_SHOWING handler this property registered on the
	 * picker, so only the latest value is registered.
	 */
	protected final void invalidated() {
		if (this.handler != null) {
			this.picker.removeEventHandler(ComboBoxPicker.ON_SHOWING, this.handler);
		}
		this.handler = this.get();
		if (this.handler != null) {
			this.picker.addEventHandler(ComboBoxPicker.ON_SHOWING, this.handler);
		}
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
