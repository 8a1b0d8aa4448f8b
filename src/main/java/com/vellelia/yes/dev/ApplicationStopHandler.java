/*
 * Stops the dev-mode application when its window event fires, first re-enabling the tool pane's
 * change button. An exception thrown by stop is shown in an exception dialog instead of
 * propagating.
 */
package com.vellelia.yes.dev;

import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yes.dev.runmode.DevFxApplication;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.stage.WindowEvent;

final class ApplicationStopHandler implements EventHandler<WindowEvent> {

	private MainToolPane pane;
	private DevFxApplication application;

	ApplicationStopHandler(MainToolPane pane, DevFxApplication application) {
		this.pane = pane;
		this.application = application;
	}

	@Override
	public final void handle(WindowEvent e) {
		this.pane.changeButton.setDisable(false);

		try {
			this.application.stop();
		} 
		catch (Exception ex) {
			ExceptionDialog.showException(this, ex);
		}
	}
}
