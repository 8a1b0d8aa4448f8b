/*
 * Copies the horizontal scroll bar value into the grid as a whole-pixel X position and notifies
 * the grid. Because intValue truncates, 37.8 becomes 37.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.skin;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class HorizontalScrollListener implements ChangeListener<Number> {
	private DesignGridSkin skin;

	HorizontalScrollListener(DesignGridSkin skin) {
		this.skin = skin;
	}

	@Override
	public final void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
		Number val = newValue;

		this.skin.grid.setXScrollPos(val.intValue());
		this.skin.grid.fireXScrollPosChanged();
	}
}
