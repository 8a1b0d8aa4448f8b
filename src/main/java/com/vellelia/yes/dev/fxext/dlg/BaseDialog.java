/*
 * Base for OK/Cancel dialogs: the constructor installs an optional custom pane, the owner window,
 * title and buttons, and a close handler that keeps the dialog open when check fails after OK.
 */
package com.vellelia.yes.dev.fxext.dlg;

import com.vellelia.yes.fxapp.ui.dialog.Utils;

import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.DialogPane;

public abstract class BaseDialog extends Dialog<ButtonType> {
	public BaseDialog(Object owner, String title) {
		// These overridable hooks run inside this constructor, before subclass fields are set, so
		// overrides must not rely on them.
		DialogPane pane = createDialogPane();
		if (pane != null) {
			this.setDialogPane(pane);
		}
		this.initOwner(Utils.getWindow(owner));
		this.setResizable(false);
		this.setTitle(title);
		this.setupButtons();
		this.setOnCloseRequest(new DialogCloseHandler(this));
	}

	public DialogPane createDialogPane() {
		return null;
	}

	public void setupButtons() {
		DialogPane dp = getDialogPane();
		dp.getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
	}

	public abstract Node createContentPane();

	protected boolean check() {
		return true;
	}

	/**
	 * Not called by the constructor; subclasses call it to put createContentPane's node into the
	 * pane.
	 */
	protected void initContent() {
		getDialogPane().setContent(this.createContentPane());
	}
}
