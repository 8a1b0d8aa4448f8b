/*
 * Listener on the container's selection index that gives focus to the form in the newly selected
 * tab.
 */
package com.vellelia.yes.fxapp.body.simple;

import com.vellelia.yes.fxapp.Form;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.Tab;

final class TabSelectionListener implements ChangeListener<Number> {

	private SimpleContainer container;

	TabSelectionListener(SimpleContainer container) {
		this.container = container;
	}
	
	@Override
	public final void changed(final ObservableValue observable, final Number oldValue, final Number newValue) {
		// The index is read from the selection model rather than newValue. A value of -1 means
		// nothing is selected.
		int index = this.container.getSelectionModel().getSelectedIndex();
		if (index == -1) {
			return;
		}

		Tab tab = this.container.getTabs().get(index);
		Form form = tab.getContent() instanceof Form ? (Form) tab.getContent() : null;
		// initFocus works as a one-shot skip: code that sets it to false before a selection change
		// suppresses the focus call for that change only, because it is set back to true
		// afterwards.
		if (this.container.initFocus && form != null) {
			form.initFocus();
		}

		this.container.initFocus = true;
	}

}
