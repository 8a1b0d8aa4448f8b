/*
 * Shows a titled information dialog with a single Close button. As a Runnable it can be queued
 * onto the JavaFX application thread, which JavaFX requires for creating dialogs.
 */
package com.vellelia.yes.dev.datamigration.pane;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.DialogPane;

import org.controlsfx.tools.Utils;

/**
 * 提示对话框类
 */
final class MessageDialogTask implements Runnable {
	private String title;
	private String contentText;
	private DataMigrationDesignCanvas canvas;

	MessageDialogTask(DataMigrationDesignCanvas canvas, String title, String contentText) {
		this.canvas = canvas;
		this.title = title;
		this.contentText = contentText;
	}

	@Override
	public final void run() {
		Dialog<Object> dlg = new Dialog<>();
		dlg.setTitle(this.title);
		dlg.initOwner(Utils.getWindow(null));

		DialogPane dialogPane = dlg.getDialogPane();
		dialogPane.getButtonTypes().add(ButtonType.CLOSE);
		dialogPane.setContentText(this.contentText);

		// show returns at once instead of waiting for the dialog to close.
		dlg.show();
	}
}
