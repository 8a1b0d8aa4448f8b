/*
 * Turns each change of the pager's current page index into a page load through the grid handler,
 * and only prints any failure.
 */
package com.vellelia.yes.fxapp.form.extgrid;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class PageIndexListener implements ChangeListener<Number> {

	private GridImpl impl;
	
	PageIndexListener(GridImpl impl) {
		super();
		this.impl = impl;
	}

	@Override
	public final void changed(ObservableValue<? extends Number> value, Number oldValue, Number newValue) {
		Number number = newValue;
		try {
			// A reset done by restPageIndex (fireEvent off) loads no page.
			if (this.impl.fireEvent) {
				// The new index is passed on as it is, so a reset to 0 with events on loads the
				// first page.
				this.impl.grid.getGridHandler().goToPage(number.intValue());
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
