package com.vellelia.yes.design.grid.skin;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Reacts only when positionInValid becomes true. The reset to false inside doEnsureVisible
 * therefore does not recurse.
 */
final class EnsureVisibleListener implements ChangeListener<Boolean>{
	private DesignGridBodySkin skin;
	
	EnsureVisibleListener(DesignGridBodySkin skin){
		this.skin = skin;
	}
	
	@Override
	public final void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
		final Boolean b = arg2;
		if(b) {
			this.skin.doEnsureVisible();
		}
	}

}
