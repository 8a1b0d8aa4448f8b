/*
 * Runs when the page-number property changes. It loads the new page through the list view's
 * handler, then scrolls the table back to its first row; failures are printed and reported in an
 * exception dialog.
 */
package com.vellelia.yes.fxapp.form.listview;

import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class PageChangeListener implements ChangeListener<Number> {

	private ListView listView;
	
	PageChangeListener(ListView listView) {
		this.listView = listView;
	}
	
	@Override
	public final void changed(ObservableValue observable, Number oldValue, Number newValue) {
		int page = newValue.intValue();
		try {
			this.listView.handler.gotoPage(page);
			// The scroll comes after gotoPage, so the view starts at row 0 of the page that was
			// just loaded.
			this.listView.impl.scrollTo(0);
		} catch (Throwable e) {
			e.printStackTrace();
			ExceptionDialog.showException(this, e);
		}
	}
}
