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
		Number number = (Number) newValue;
		try {
			// Passes fireEvent along, so a reset done by restPageIndex does not trigger page
			// events.
			this.impl.grid.getGridHandler().goToPage(number.intValue(), this.impl.fireEvent);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
