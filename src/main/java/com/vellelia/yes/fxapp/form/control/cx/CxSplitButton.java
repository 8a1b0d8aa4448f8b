/*
 * Split menu button whose content is centred from construction on.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import javafx.geometry.Pos;
import javafx.scene.control.SplitMenuButton;

public class CxSplitButton extends SplitMenuButton {

	public CxSplitButton() {
		setAlignment(Pos.CENTER);
	}
}
