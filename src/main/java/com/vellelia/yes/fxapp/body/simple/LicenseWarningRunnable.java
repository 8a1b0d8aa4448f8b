package com.vellelia.yes.fxapp.body.simple;

import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;

/**
 * Shows, on the FX thread, the server's warning that the licence will soon expire.
 */
final class LicenseWarningRunnable implements Runnable {

	private final String warning;

	LicenseWarningRunnable(String warning) {
		this.warning = warning;
	}

	@Override
	public void run() {
		// show() returns at once, unlike showAndWait, so the FX thread is not held.
		new Alert(AlertType.WARNING, this.warning).show();
	}
}
