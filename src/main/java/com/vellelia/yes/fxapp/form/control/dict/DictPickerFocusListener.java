/*
 * Mirrors the picker's focus changes: it stores the new state under the "FOCUSED" key of the
 * picker's properties map, and switches the picker's contains-focus pseudo-class on or off to
 * match.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * 字典列表焦点监听器
 *
 */
final class DictPickerFocusListener implements ChangeListener<Boolean> {

	private DictPicker picker;
	
	DictPickerFocusListener(DictPicker picker){
		this.picker = picker;
	}
	
	@Override
	public final void changed(ObservableValue<? extends Boolean> observable,
			Boolean oldValue, Boolean newValue) {
		picker.getProperties().put("FOCUSED", newValue);
		if (!newValue) {
			picker.pseudoClassStateChanged(DictPicker.CONTAINS_FOCUS_PSEUDOCLASS_STATE, false);
			return;
		}
		picker.pseudoClassStateChanged(DictPicker.CONTAINS_FOCUS_PSEUDOCLASS_STATE, true);
	}

}
