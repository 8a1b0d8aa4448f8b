/*
 * Separator with nothing added to the JavaFX default.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import javafx.scene.control.Separator;

public class CxSeparator extends Separator {

	public CxSeparator() {
		super();
	}
}
