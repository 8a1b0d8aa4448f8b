/*
 * Builds dialogs titled from StringTable: a prompt with a Close button that blocks until it is
 * closed, and an OK/Cancel confirm dialog that is returned unshown.
 */
package com.vellelia.yes.design.template.excel.test.workspace2.pane;

import com.vellelia.yes.design.template.excel.i18n.StringTable;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class DialogUtil {

	public DialogUtil() {
	}

	public static void showPromptDialog(String showText) {
		Dialog<String> dlg = new Dialog<String>();
		dlg.setTitle(StringTable.getString("General", "Prompt"));
		dlg.getDialogPane().setContentText(showText);
		dlg.getDialogPane().getButtonTypes().add(ButtonType.CLOSE);
		dlg.showAndWait();
	}
	
	/**
	 * The caller shows the returned dialog, for example with showAndWait, and reads the chosen
	 * ButtonType.
	 */
	public static Dialog<ButtonType> showConfirmDialog(String showText) {
		Dialog<ButtonType> dlg = new Dialog<ButtonType>();
		dlg.setTitle(StringTable.getString("General", "Prompt"));
		dlg.getDialogPane().setContentText(showText);
		dlg.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		return dlg;
	}
}
