package com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

/**
 * Script property dialog for one event (tagName, e.g. "RowClick" or "PostProcess"): the script is
 * edited in the full formula editor over the keys of the given form (its tables with isTableInfo),
 * with no dependency text; the dialog is titled with the event name.
 */
public class TextFormulaScriptDialog extends TextFormulaStringDialog {

	private String tagName = null;

	public TextFormulaScriptDialog(String tagName, String formKey) {
		this(tagName, formKey, false);
	}

	public TextFormulaScriptDialog(String tagName, String formKey, boolean isTableInfo) {
		// Passes false for showDependence, so a script never gets the dependency editor and
		// isDependencyChanged always returns false here.
		super(false, formKey, isTableInfo);
		this.tagName = tagName;
	}

	@Override
	public Dialog<ButtonType> getDialog(IConfigEnv env, IPropertyObject object, Property property) {
		Dialog<ButtonType> dialog = super.getDialog(env, object, property);
		// A null or empty tagName keeps the title the formula dialog set.
		if (this.tagName != null && !this.tagName.isEmpty()) {
			dialog.setTitle(this.tagName);
		}
		return dialog;
	}
}
