/*
 * One-shot timer task that posts PreLoadEntryLoader to the JavaFX thread, because it fires on
 * WelcomeForm's timer thread.
 */
package com.vellelia.yes.fxapp.timer;

import java.util.TimerTask;

import javafx.application.Platform;

final class WelcomeFormTask extends TimerTask {
	final WelcomeForm form;

	WelcomeFormTask(WelcomeForm form) {
		this.form = form;
	}

	@Override
	public final void run() {
		Platform.runLater(new PreLoadEntryLoader(this));
	}
}
