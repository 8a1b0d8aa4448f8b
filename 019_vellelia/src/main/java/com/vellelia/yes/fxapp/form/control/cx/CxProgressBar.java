/*
 * Progress bar with no behaviour of its own; both constructors pass straight to the JavaFX
 * ProgressBar ones.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import javafx.scene.control.ProgressBar;

public class CxProgressBar extends ProgressBar {
	public CxProgressBar() {
		super();
	}

	public CxProgressBar(double progress) {
		super(progress);
	}
}
