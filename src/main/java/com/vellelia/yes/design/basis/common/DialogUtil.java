package com.vellelia.yes.design.basis.common;

import com.vellelia.yes.design.basis.i18n.StringTable;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

import org.controlsfx.tools.Utils;

/**
 * Modal dialogs of the designer, titled with the localized "Prompt" string.
 */
public class DialogUtil {

	/**
	 * Shows the text with a close button and waits until the user closes it.
	 */
	public static void showPromptDialog(String showText) {
		Dialog<String> dlg = new Dialog<String>();
		dlg.setTitle(StringTable.getString("General", "Prompt"));
		// A null owner lets ControlsFX pick an open window as the owner.
		dlg.initOwner(Utils.getWindow(null));
		dlg.getDialogPane().setContentText(showText);
		dlg.getDialogPane().getButtonTypes().add(ButtonType.CLOSE);
		// Blocks until closed; the dialog's result is not used.
		dlg.showAndWait();
	}

	/**
	 * Returns the OK/Cancel dialog unshown; the caller shows it and reads the pressed button.
	 */
	public static Dialog<ButtonType> showConfirmDialog(String showText) {
		// The caller must call showAndWait and treat any result other than ButtonType.OK,
		// including an empty one, as not confirmed.
		Dialog<ButtonType> dlg = new Dialog<ButtonType>();
		dlg.setTitle(StringTable.getString("General", "Prompt"));
		dlg.initOwner(Utils.getWindow(null));
		dlg.getDialogPane().setContentText(showText);
		dlg.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		return dlg;
	}
}
