/*
 * Reacts to changes of an observed boolean. Without check boxes it runs autoComplete when the
 * value becomes false; with check boxes it resets the editor text to the unit data's caption on
 * every change, whatever the new value.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class DictCheckBoxListener implements ChangeListener<Boolean> {

	private Dict dict;
	
	
	DictCheckBoxListener(Dict dict) {
		this.dict = dict;
	}
	
	@Override
	public final void changed(final ObservableValue<? extends Boolean> observable, final Boolean oldValue,
			final Boolean newValue) {
				
		if(!this.dict.impl.isShowCheckBox()) {
			if (!newValue.booleanValue()) {
				this.dict.autoComplete();
			}
		} else {
			this.dict.impl.getEditor().setText(this.dict.getUnitData().getCaption());
		}
	}
}
