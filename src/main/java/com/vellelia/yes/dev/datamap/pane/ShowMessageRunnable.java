/*
 * Task that builds and shows a non-modal dialog with the stored title and message text. It has a
 * single Close button.
 */
package com.vellelia.yes.dev.datamap.pane;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

import org.controlsfx.tools.Utils;

final class ShowMessageRunnable implements Runnable {
	/**
	 * Title and message are fixed when the task is created and read when it runs.
	 */
	private String title;
	private String message;
	private DataMapDesignCanvas canvas;

	ShowMessageRunnable(DataMapDesignCanvas designCanvas, String dialogTitle, String messageText) {
		this.canvas = designCanvas;
		this.title = dialogTitle;
		this.message = messageText;
	}

	@Override
	public final void run() {
		Dialog dialog = new Dialog();
		dialog.setTitle(this.title);
		dialog.initOwner(Utils.getWindow(null));

		// A JavaFX dialog with no button cannot be closed by the user, so Close is added.
		dialog.getDialogPane().getButtonTypes().add(ButtonType.CLOSE);
		
		dialog.getDialogPane().setContentText(this.message);
		
		// show returns at once instead of waiting for the dialog to close.
		dialog.show();
	}
}
