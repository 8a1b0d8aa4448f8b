/*
 * Reads the serverVersionField text only when focus leaves and passes it with the field's id to
 * the aspect's valueChanged, so this listener reports no partial typing.
 */
package com.vellelia.yes.dev.mobiledefdesign;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Commits the server version text when the field loses focus.
 */
final class ServerVersionFocusListener implements ChangeListener<Boolean> {
	
	private MobileDefDesignAspect aspect;

	ServerVersionFocusListener(MobileDefDesignAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		// newValue is unboxed and must not be null.
		if(!newValue.booleanValue()) {
			this.aspect.valueChanged(this.aspect.serverVersionField.getId(), this.aspect.serverVersionField.getText());
		}
	}

}
