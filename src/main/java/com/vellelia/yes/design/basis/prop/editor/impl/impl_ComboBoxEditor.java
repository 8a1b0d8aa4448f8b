package com.vellelia.yes.design.basis.prop.editor.impl;

import com.vellelia.yes.design.basis.prop.editor.ComboBoxEditor;
import com.vellelia.yes.design.basis.prop.editor.util.ComboBoxEx;

/**
 * Combo box of ComboBoxEditor; it fills the width of its property row.
 */
public class impl_ComboBoxEditor<T> extends ComboBoxEx<T> {

	private ComboBoxEditor<T> editor = null;

	public impl_ComboBoxEditor(ComboBoxEditor<T> editor) {
		// ComboBoxEx gives the combo box behaviour; only the owning editor is added here.
		super();
		this.editor = editor;
	}
}
