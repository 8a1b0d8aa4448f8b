/*
 * Turns a combo selection into a string through TypeConvertor and passes it, keyed by the
 * disableKeyboardCombo's id, to the aspect's valueChanged, the call that the other field listeners
 * here also use.
 */
package com.vellelia.yes.dev.mobiledefdesign;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Commits the keyboard option item's value as a string; a null selection is ignored.
 */
final class DisableKeyboardComboListener implements ChangeListener<ComboItem> {
	
	private MobileDefDesignAspect aspect;

	DisableKeyboardComboListener(MobileDefDesignAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void changed(ObservableValue<? extends ComboItem> observable, ComboItem oldValue, ComboItem newValue) {
		ComboItem comboItem = newValue;
		if (comboItem != null) {
			// Converting the item's value means the aspect receives a string whatever type the
			// item's value has.
			String value = TypeConvertor.toString(comboItem.getValue());
			this.aspect.valueChanged(this.aspect.disableKeyboardCombo.getId(), value);
		}
	}

}
