/*
 * Forwards horizontal scroll bar value changes to the list view item. It truncates the new value
 * to an int for setXScrollPos, then calls fireXScrollPosChanged.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.listview.impl.skin;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class HorizontalScrollListener implements ChangeListener<Number> {
	private DesignListViewItemSkin skin;

	HorizontalScrollListener(DesignListViewItemSkin skin) {
		this.skin = skin;
	}

	@Override
	public final void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
		Number value = newValue;
		this.skin.listView.setXScrollPos(value.intValue());
		this.skin.listView.fireXScrollPosChanged();
	}
}
