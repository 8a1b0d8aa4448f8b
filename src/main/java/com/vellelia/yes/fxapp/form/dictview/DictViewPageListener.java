/*
 * When the page number changes, asks the view's handler to load the new page, then selects the
 * first row; the old value is ignored and errors are printed.
 */
package com.vellelia.yes.fxapp.form.dictview;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class DictViewPageListener implements ChangeListener<Number> {
	private DictView dictView;

	DictViewPageListener(DictView dictView) {
		this.dictView = dictView;
	}

	@Override
	public final void changed(ObservableValue<? extends Number> observableValue, Number number,
			Number number1) {
		Number newValue = number1;
		try {
            dictView.handler.gotoPage(this.dictView, newValue.intValue());
            this.dictView.impl.getSelectionModel().select(0);			
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
