/*
 * Opens a directory chooser with a localized title and, when a folder is picked, writes its path
 * into the solution dialog's path text.
 */
package com.vellelia.yes.dev.resource.dialog;

import com.vellelia.yes.dev.i18n.StringTable;

import java.io.File;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.stage.DirectoryChooser;

final class SolutionBrowseHandler implements EventHandler<ActionEvent>{
	private NewSolutionDialog dialog;

	SolutionBrowseHandler(NewSolutionDialog dialog){
		this.dialog = dialog;
	}
	/** 浏览按钮处理器 */
	@Override
	public final void handle(ActionEvent event) {
		DirectoryChooser dirChoose = new DirectoryChooser();
		dirChoose.setTitle(StringTable.getString("General", "SelectSolutionPath")); //$NON-NLS-1$ //$NON-NLS-2$
		// showDialog blocks until the chooser closes and returns null on cancel, which leaves the
		// path text unchanged.
		File selectFile = dirChoose.showDialog(null);
		if (selectFile != null) {
			this.dialog.pathText.setText(selectFile.getPath());
		}
	}
}
