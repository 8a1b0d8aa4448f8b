package com.vellelia.yes.design.template.base.common;

import com.vellelia.yes.design.template.base.grid.struct.KeyData;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Turns raw property changes into KeyData events, dropping changes between null and "".
 */
final class ValueChangeListener implements ChangeListener<Object> {
	private String key;
	private ObservablePropertyItem item;

	ValueChangeListener(ObservablePropertyItem item, String key) {
		this.item = item;
		this.key = key;
	}

	@Override
	public final void changed(ObservableValue<? extends Object> observable, Object oldValue, Object newValue) {
		if (oldValue == newValue) {
			return;
		}

		// null 与空串视为相同
		if (oldValue == null) {
			// Counting null as "" means clearing a blank value, or the reverse, never marks the
			// item changed.
			oldValue = "";
		}

		if (newValue == null) {
			newValue = "";
		}

		if (!oldValue.equals(newValue) && item.changeListener != null) {
			// An item with no listener has no one to notify, so its change is not reported.
			item.changeListener.fireChanged(new KeyData(this.key, newValue));
		}
	}
}
