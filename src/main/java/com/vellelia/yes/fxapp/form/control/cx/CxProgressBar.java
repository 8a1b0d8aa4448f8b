/*
 * Progress bar whose two constructors pass straight to ProgressBar.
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
