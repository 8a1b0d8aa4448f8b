package com.vellelia.yes.dev.datamap.pane;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

import org.controlsfx.tools.Utils;

/**
 * Shows a non-blocking dialog with a title, a message and a close button.
 */
final class ShowMessageRunnable implements Runnable {
	private String title;
	private String message;
	private DataMapDesignCanvas canvas;

	ShowMessageRunnable(DataMapDesignCanvas paramCanvas, String paramString1, String paramString2) {
		this.canvas = paramCanvas;
		this.title = paramString1;
		this.message = paramString2;
	}

	@Override
	public final void run() {
		Dialog dialog = new Dialog();
		dialog.setTitle(this.title);
		// The owner comes from Utils.getWindow with null, not from the canvas.
		dialog.initOwner(Utils.getWindow(null));

		dialog.getDialogPane().getButtonTypes().add(ButtonType.CLOSE);
		
		dialog.getDialogPane().setContentText(this.message);
		
		// show returns at once, unlike showAndWait.
		dialog.show();
	}
}
