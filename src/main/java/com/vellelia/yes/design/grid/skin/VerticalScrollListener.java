/*
 * Writes each new vertical scroll value into the grid's Y scroll position, then fires the grid's Y
 * change notification.
 */
package com.vellelia.yes.design.grid.skin;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class VerticalScrollListener implements ChangeListener<Number>{
	private DesignGridBodySkin skin;
	VerticalScrollListener(DesignGridBodySkin skin){
		this.skin = skin;
	}
	
	@Override
	public final void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
		final Number n = newValue;
		// Fractions are truncated, e.g. 3.9 becomes 3.
		this.skin.grid.setYScrollPos(n.intValue());
		this.skin.grid.fireYScrollPosChanged();
	}

}
