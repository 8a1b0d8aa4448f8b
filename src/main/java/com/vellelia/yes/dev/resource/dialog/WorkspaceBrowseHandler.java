/*
 * Lets the user pick a workspace folder and writes its path into the dialog. It then inspects the
 * folder's plain files, refusing a folder that holds Solution.xml and asking before it accepts one
 * that holds WorkspaceHistory.yigo.xml. The dialog's OK button ends up enabled or disabled
 * according to that verdict.
 */
package com.vellelia.yes.dev.resource.dialog;

import com.vellelia.yes.dev.i18n.StringTable;

import java.io.File;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.stage.DirectoryChooser;

final class WorkspaceBrowseHandler implements EventHandler<ActionEvent>{
	private NewWorkspaceDialog dialog;

	WorkspaceBrowseHandler(NewWorkspaceDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public final void handle(ActionEvent event) {
		DirectoryChooser dirChoose = new DirectoryChooser();
		dirChoose.setTitle(StringTable.getString("General", "SelectWorksapecPath")); //$NON-NLS-1$ //$NON-NLS-2$
		// A cancelled chooser returns null, which leaves both the path and OK as they were.
		File selectFile = dirChoose.showDialog(null);

		if (selectFile != null) {
			this.dialog.pathText.setText(selectFile.getPath());
			boolean isSolution = false;
			boolean isWorkspace = false;
			File[] files = selectFile.listFiles();
			// Subdirectories are skipped, and the loop stops at Solution.xml, so
			// WorkspaceHistory.yigo.xml is noticed only if it is listed before it.
			for (File file : files) {
				if(!file.isDirectory()) {
					if (file.getName().equals("Solution.xml")) {
						isSolution = true;
						break;
					}else if (file.getName().equals("WorkspaceHistory.yigo.xml")) {
						isWorkspace = true;
					}

				}
			}
			// OK follows the verdict on the folder just picked, so a refused folder disables it
			// again.
			boolean enableOk = true;
			// A solution folder is refused with an information alert that offers no choice.
			if (isSolution) {
				enableOk = false;
				Alert alert = new Alert(Alert.AlertType.INFORMATION);
				alert.titleProperty().set(StringTable.getString("General", "Prompt")); //$NON-NLS-1$ //$NON-NLS-2$
				alert.headerTextProperty().set(StringTable.getString("General", "FoldIsSolution")); //$NON-NLS-1$ //$NON-NLS-2$
				alert.showAndWait();
			}
			// The folder is accepted only if the user answers the confirmation with an OK_DONE
			// button; any other answer keeps OK disabled.
			if (isWorkspace) {
				enableOk = false;
				Alert alert = new Alert(Alert.AlertType.CONFIRMATION);
				alert.titleProperty().set(StringTable.getString("General", "Prompt")); //$NON-NLS-1$ //$NON-NLS-2$
				alert.headerTextProperty().set(StringTable.getString("General", "FoldIsWorkspace")); //$NON-NLS-1$ //$NON-NLS-2$
				alert.setContentText(StringTable.getString("General", "IsRestart")); //$NON-NLS-1$ //$NON-NLS-2$
				alert.showAndWait();

				ButtonType bt = alert.getResult();
				if (bt.getButtonData() == ButtonBar.ButtonData.OK_DONE) {
					enableOk = true;
				}
			}
			this.dialog.getDialogPane().lookupButton(ButtonType.OK).setDisable(!enableOk);
		}
	}
}
