/*
 * Base for editor dialogs whose result is any object. The constructor puts an EscapeKeyFilter on
 * the dialog window, so every Escape goes through denyEscapeClose, and isOK reports whether a
 * result was produced.
 */
package com.vellelia.yes.dev.prop.editor.textbutton;

import com.vellelia.yes.dev.editor.IDevEscEventHandler;

import javafx.scene.Node;
import javafx.scene.control.Dialog;
import javafx.scene.input.KeyEvent;

abstract public class AbstractDialog extends Dialog<Object>  implements ITextInput {

	public AbstractDialog(String title) {
		this.setTitle(title);

		this.getDialogPane().getScene().getWindow().addEventFilter(KeyEvent.ANY, new EscapeKeyFilter(this));
	}
	
	/**
	 * Always returns true, so the filter consumes every Escape event; a focused
	 * IDevEscEventHandler is told about the key first.
	 */
	protected boolean denyEscapeClose() {
		Node focusOwner = this.getDialogPane().getScene().getFocusOwner();
		if(focusOwner instanceof IDevEscEventHandler) {
			IDevEscEventHandler escEventHandler = (IDevEscEventHandler)focusOwner;
			escEventHandler.fireEscPressed();
		}
		return true;
	}
	
	public boolean isOK() {
		if (this.getResult() != null) {
			return true;
		}
		return false;
	}	
}
