/*
 * Gives each property a new TextButtonEditor, but all of them get the same dialog object. A dialog
 * that keeps state between openings, as TextFormulaStringDialog keeps its built dialog and
 * dependency text, keeps it across editors.
 */
package com.vellelia.yes.design.basis.prop.editor.factory;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.AbstractPropEditor;
import com.vellelia.yes.design.basis.prop.editor.TextButtonEditor;
import com.vellelia.yes.design.basis.prop.editor.dialog.AbstractPropDialog;

/**
 * Text editors with a button that opens the given dialog; every editor shares that dialog.
 */
public class TextButtonPropEditorFactory implements IPropertyEditorFactory {

	private AbstractPropDialog dialog = null;

	public TextButtonPropEditorFactory(AbstractPropDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public AbstractPropEditor newEditor(IPropertyObject obj, Property prop) {
		return new TextButtonEditor(this.dialog);
	}

	/**
	 * Returns the dialog that every editor from this factory shares.
	 */
	public AbstractPropDialog getDialog() {
		return dialog;
	}
}
