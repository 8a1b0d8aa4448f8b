/*
 * Accordion with no behaviour beyond the JavaFX default.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import javafx.scene.control.Accordion;

public class CxTreeMenu extends Accordion {
	public CxTreeMenu() {
		_init();
	}

	private void _init() {

	}
}
