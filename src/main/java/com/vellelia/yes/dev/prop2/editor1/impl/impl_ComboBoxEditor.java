package com.vellelia.yes.dev.prop2.editor1.impl;

import com.vellelia.yes.dev.prop2.editor1.ComboBoxEditor;
import com.vellelia.yes.dev.prop2.editor1.util.ComboBoxEx;

/**
 * Combo box of ComboBoxEditor: key/caption pairs with the typing suggestions of ComboBoxEx; it
 * fills the width of its property row.
 */
public class impl_ComboBoxEditor<T> extends ComboBoxEx {

	private ComboBoxEditor editor = null;

	public impl_ComboBoxEditor(ComboBoxEditor editor) {
		super();
		// ComboBoxEx supplies the items and suggestions. This class adds only the owning editor
		// and the unbounded max width.
		this.editor = editor;
		setMaxWidth(Double.MAX_VALUE);
	}
}
