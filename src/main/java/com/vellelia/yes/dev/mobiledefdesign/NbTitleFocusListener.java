/*
 * Reads the nbTitleTextField text only when focus leaves and passes it with the field's id to the
 * aspect's valueChanged, so this listener reports no partial typing.
 */
package com.vellelia.yes.dev.mobiledefdesign;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Commits the navigation bar title when the field loses focus.
 */
final class NbTitleFocusListener implements ChangeListener<Boolean> {
	
	private MobileDefDesignAspect aspect;

	NbTitleFocusListener(MobileDefDesignAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		// newValue is unboxed and must not be null.
		if(!newValue.booleanValue()) {
			this.aspect.valueChanged(this.aspect.nbTitleTextField.getId(), this.aspect.nbTitleTextField.getText());
		}
	}

}
