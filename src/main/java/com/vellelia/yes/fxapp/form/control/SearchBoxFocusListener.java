/*
 * When the observed flag turns false, passes the search box's current text to its handler's
 * autoComplete with the empty unit context.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yigo.view.model.unit.context.UnitContext;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class SearchBoxFocusListener implements ChangeListener<Boolean> {
	private SearchBox searchBox;
	
	SearchBoxFocusListener(SearchBox searchBox){
		this.searchBox = searchBox;
	}


	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		Boolean newVal = newValue;
		if (!newVal) {
			String text = this.searchBox.getControlValue();
			try {
				// The handler is not null-checked; a missing handler or any autoComplete failure
				// is only printed.
				this.searchBox.handler.autoComplete(this.searchBox, UnitContext.EMPTYCONTEXT, text);
			} catch (Throwable exception) {
				exception.printStackTrace();
			}
		}

	}

}
