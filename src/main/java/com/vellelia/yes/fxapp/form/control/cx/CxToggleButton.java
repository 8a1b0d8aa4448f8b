/*
 * Toggle button with nothing added to the JavaFX default.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import javafx.scene.control.ToggleButton;

public class CxToggleButton extends ToggleButton {
	public CxToggleButton() {
		super();
	}
}
