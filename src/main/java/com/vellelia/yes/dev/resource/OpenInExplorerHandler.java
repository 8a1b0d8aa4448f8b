/*
 * Shows a selected tree item's file in the Windows file explorer, or shows a prompt dialog owned
 * by the workspace window when the file is not on disk.
 */
package com.vellelia.yes.dev.resource;

import com.vellelia.yes.fxapp.ui.dialog.Utils;
import com.vellelia.yes.dev.i18n.StringTable;

import java.io.File;
import java.io.IOException;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

final class OpenInExplorerHandler implements EventHandler<ActionEvent> {
	private ResourceTreeItem treeItem;
	private ResourceTreeMouseEventHandler handler;
	
	OpenInExplorerHandler(ResourceTreeMouseEventHandler handler, ResourceTreeItem item) {
		this.handler = handler;
		this.treeItem = item;
	}

	@Override
	public final void handle(ActionEvent event) {
		final String resource = this.treeItem.getResource();
		File file = new File(resource);
		if (!file.exists()) {
			// The dialog has only a Close button and show does not block, so handle returns at
			// once.
			Dialog dlg = new Dialog();
			dlg.setTitle(StringTable.getString("General", "Prompt"));
			dlg.initOwner(Utils.getWindow(this.handler.getWorkspace()));
			dlg.getDialogPane().getButtonTypes().add(ButtonType.CLOSE);
			dlg.getDialogPane().setContentText(StringTable.getString("General", "FileNoExist"));
			dlg.show();
		} else {
			try {
				// The /select argument opens the containing folder with the file highlighted; a
				// failure to start the process is only printed.
				Runtime.getRuntime().exec("explorer /select, ".concat(String.valueOf(resource)));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}	
	}
}
