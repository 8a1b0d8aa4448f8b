/*
 * Listens to a boolean value and calls the owning skin's doEnsureVisible whenever that value
 * changes to true.
 */
package com.vellelia.yes.design.grid.skin;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class EnsureVisibleListener implements ChangeListener<Boolean>{
	private DesignGridBodySkin skin;
	
	EnsureVisibleListener(DesignGridBodySkin skin){
		this.skin = skin;
	}
	
	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		final Boolean b = newValue;
		// Changes to false are ignored.
		if(b) {
			this.skin.doEnsureVisible();
		}
	}

}
