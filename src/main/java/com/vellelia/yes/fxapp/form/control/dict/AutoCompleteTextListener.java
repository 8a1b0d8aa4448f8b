/*
 * Flags the owning Dict for auto-completion whenever the observed text changes, without reading
 * the old or new text; acting on needAutoComplete is left to Dict.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class AutoCompleteTextListener implements ChangeListener<String> {

	private Dict dict;
	
	AutoCompleteTextListener(Dict dict) {
		this.dict = dict;
	}
	
	@Override
	public final void changed(final ObservableValue<? extends String> observable, final String oldValue,
			final String newValue) {
		this.dict.needAutoComplete  = true;
	}
}
