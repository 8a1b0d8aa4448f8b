/*
 * Shows a BindingGridKeySetPane in a fixed-size dialog with OK and Cancel, so a caller can pick
 * one grid of the site's form. After the dialog closes, getGridKey reads the pane's choice.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tool;

import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.i18n.StringTable;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

import org.controlsfx.tools.Utils;

public class BindingGridKeySetDialog  extends Dialog<ButtonType> {

	private BindingGridKeySetPane contentPane = null;

	public BindingGridKeySetDialog(IDesignComponentSite2 site) {
		this.initOwner(Utils.getWindow(null));
		this.contentPane = new BindingGridKeySetPane(site);
		this.getDialogPane().setContent(this.contentPane);
		this.setResizable(false);
		this.setTitle(StringTable.getString("Form", "SetAssociatedGrid"));
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		this.getDialogPane().setStyle("-fx-font-family:'Microsoft YaHei';-fx-font-size: 12");
	}
	
	public String getGridKey() {
		return this.contentPane.getGridKey();
	}
	
	/**
	 * Exposes the OK button so callers can attach handlers to it or disable it before the dialog
	 * is shown.
	 */
	public Button getConfirmBtn() {
		return (Button) this.getDialogPane().lookupButton(ButtonType.OK);
	}
}
