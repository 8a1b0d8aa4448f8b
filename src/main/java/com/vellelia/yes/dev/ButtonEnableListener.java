/*
 * Enables a button while the observed string value is non-null and non-empty, and disables it
 * otherwise. Each change looks only at the new value, so the old value never matters.
 */
package com.vellelia.yes.dev;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.Button;

final class ButtonEnableListener implements ChangeListener<String> {
	
	private MainToolPane pane;
	private Button button;
	
	ButtonEnableListener(MainToolPane pane, Button button){
		this.pane = pane;
		this.button = button;
	}

	@Override
	public final void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
		String compoment = newValue;
		if(compoment != null && !compoment.isEmpty()) {
			this.button.setDisable(false);
			return;
		}
		
		this.button.setDisable(true);
	}
}
