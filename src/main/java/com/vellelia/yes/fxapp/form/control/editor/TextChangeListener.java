/*
 * Listens to text changes of the field wrapped by EnhancedTextField and reads the owner's
 * package-visible errorFlag on each change.
 */
package com.vellelia.yes.fxapp.form.control.editor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class TextChangeListener implements ChangeListener<String> {

	private EnhancedTextField owner;
	
	TextChangeListener(EnhancedTextField owner) {
		this.owner = owner;
	}

	@Override
	public final void changed(ObservableValue<? extends String> value, String pre, String current) {
		if (this.owner.errorFlag) {
		
		}
	}

}
