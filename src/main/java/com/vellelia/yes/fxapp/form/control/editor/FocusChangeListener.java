/*
 * Listens to focus changes of the field wrapped by EnhancedTextField and reads the owner's
 * package-visible errorFlag on each change.
 */
package com.vellelia.yes.fxapp.form.control.editor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class FocusChangeListener implements ChangeListener<Boolean> {

	private EnhancedTextField owner;
	
	FocusChangeListener(EnhancedTextField owner) {
		this.owner = owner;
	}

	@Override
	public final void changed(ObservableValue<? extends Boolean> value, Boolean pre, Boolean current) {
		if (this.owner.errorFlag) {
			
		}
	}
}
