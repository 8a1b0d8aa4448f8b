/*
 * Copies the vertical scroll bar's value, truncated to an int, into the grid's Y scroll position,
 * then fires the grid's Y-position change notification.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.skin;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class DesignGridItemVScrollListener implements ChangeListener<Number> {

	private DesignGridItemSkin skin;

	DesignGridItemVScrollListener(DesignGridItemSkin skin) {
		this.skin = skin;
	}

	@Override
	public final void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
		skin.grid.setYScrollPos(newValue.intValue());

		skin.grid.fireYScrollPosChanged();
	}
}
