/*
 * Reads the versionPathFiled text only when focus leaves and passes it with the field's id to the
 * aspect's valueChanged, so this listener reports no partial typing.
 */
package com.vellelia.yes.dev.mobiledefdesign;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Commits the version path text when the field loses focus.
 */
final class VersionPathFocusListener implements ChangeListener<Boolean> {
	
	private MobileDefDesignAspect aspect;

	VersionPathFocusListener(MobileDefDesignAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		// newValue is unboxed and must not be null.
		if(!newValue.booleanValue()) {
			this.aspect.valueChanged(this.aspect.versionPathFiled.getId(), this.aspect.versionPathFiled.getText());
		}
	}

}
