package com.vellelia.yes.design.basis.prop.editor.dialog;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

/**
 * Base for the dialogs opened from a text-button property editor. The editor puts its value in
 * with showInDialog, shows the dialog, and on OK takes getResult back; toString and toObject
 * convert between the value and the text shown in the editor's field.
 */
public abstract class AbstractPropDialog {

	/**
	 * The returned dialog yields a ButtonType, which the editor checks for OK before taking the
	 * result.
	 */
	public abstract Dialog<ButtonType> getDialog(IConfigEnv env, IPropertyObject object, Property property);

	public abstract void showInDialog(Object value);

	public abstract Object getResult();

	public abstract void updateDialogContent(IConfigEnv env, IPropertyObject object, Property property);

	/**
	 * The text shown in the editor's field for a value.
	 */
	public String toString(Object value) {
		// A null value shows as empty text, never as the word null.
		return value == null ? "" : value.toString();
	}

	/**
	 * The value for text typed into the editor's field; value is the editor's previous value.
	 */
	public Object toObject(Object value, String text) {
		// The default ignores the previous value and keeps the typed text unchanged.
		return text;
	}

	/**
	 * Whether the editor commits the result after OK.
	 */
	public boolean isFlush() {
		return true;
	}

	/**
	 * Whether the dialog changed something that other properties depend on, so the editor must
	 * commit even an unchanged value.
	 */
	public boolean isDependencyChanged() {
		return false;
	}
}
