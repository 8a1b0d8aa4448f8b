/*
 * Copies the horizontal scroll bar's value, truncated to an int, into the grid's X scroll
 * position, then fires the grid's X-position change notification.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.skin;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class DesignGridItemHScrollListener implements ChangeListener<Number> {

	private DesignGridItemSkin skin;

	DesignGridItemHScrollListener(DesignGridItemSkin skin) {
		this.skin = skin;
	}

	@Override
	public final void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
		skin.grid.setXScrollPos(newValue.intValue());

		skin.grid.fireXScrollPosChanged();
	}
}
