/*
 * Forwards horizontal scroll bar changes to the skin's list as a whole-pixel scroll position, then
 * fires the list's scroll-changed notification.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.skin;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class HScrollListener implements ChangeListener<Number> {
	private DesignListViewSkin skin = null;
	
	HScrollListener(DesignListViewSkin skin) {
		this.skin = skin;
	}

	@Override
	public final void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
		Number value = newValue;
	
		// intValue truncates, e.g. 12.7 becomes 12.
		skin.listView.setXScrollPos(value.intValue());
		skin.listView.fireXScrollPosChanged();	
	}
}
