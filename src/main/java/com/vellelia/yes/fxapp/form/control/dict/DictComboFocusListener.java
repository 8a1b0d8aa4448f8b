/*
 * Mirrors the combo's focus changes: it stores the new state under the "FOCUSED" key of the
 * combo's properties map, and switches the skin's contains-focus pseudo-class on or off to match.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class DictComboFocusListener implements ChangeListener<Boolean> {

	private DictComboSkin skin;
	
	DictComboFocusListener(DictComboSkin skin){
		this.skin = skin;
	}
	
	@Override
	public final void changed(ObservableValue<? extends Boolean> observable,
			Boolean oldValue, Boolean newValue) {
		skin.dictCombo.getProperties().put("FOCUSED", newValue);
		if (!newValue) {
			skin.pseudoClassStateChanged(DictComboSkin.CONTAINS_FOCUS_PSEUDOCLASS_STATE, false);
			return;
		}
		skin.pseudoClassStateChanged(DictComboSkin.CONTAINS_FOCUS_PSEUDOCLASS_STATE, true);
	}
}
