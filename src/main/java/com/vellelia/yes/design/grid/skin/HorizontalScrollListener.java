/*
 * Copies each new horizontal scroll value into the skin's grid as an integer X position, then has
 * the grid fire its X change notification.
 */
package com.vellelia.yes.design.grid.skin;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class HorizontalScrollListener implements ChangeListener<Number>{
	private DesignGridBodySkin skin;
	
	HorizontalScrollListener(DesignGridBodySkin skin){
		this.skin = skin;
	}
	
	@Override
	public final void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
		final Number n = newValue;
		
		// intValue truncates, so 12.7 becomes 12.
		this.skin.grid.setXScrollPos(n.intValue());
		this.skin.grid.fireXScrollPosChanged();
	}

}
