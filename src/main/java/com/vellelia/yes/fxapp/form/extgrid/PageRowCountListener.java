/*
 * Applies a new rows-per-page choice from the pagination to the grid's PageRange, then reloads
 * from the first page.
 */
package com.vellelia.yes.fxapp.form.extgrid;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class PageRowCountListener implements ChangeListener<Number> {

	private GridImpl impl;
	
	PageRowCountListener(GridImpl impl) {
		super();
		this.impl = impl;
	}

	@Override
	public final void changed(ObservableValue<? extends Number> value, Number oldValue, Number newValue) {
		Number number = newValue;
		
		// The PageRange is updated before goToPage so the reload uses the new page size.
		this.impl.grid.getPageRange().setPageRowcount(number.intValue());
		
		try {
			// Always page 0, since the old page index may not exist at the new size; errors are
			// printed.
			this.impl.grid.getGridHandler().goToPage(0);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
