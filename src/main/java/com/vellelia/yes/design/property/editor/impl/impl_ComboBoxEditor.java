package com.vellelia.yes.design.property.editor.impl;

import com.vellelia.yes.design.basis.prop.editor.util.ComboBoxEx;

/**
 * Combo box of ComboPropEditor: the designer's combo box with its items' fuzzy-match suggestions.
 */
public class impl_ComboBoxEditor<T> extends ComboBoxEx<T> {

	public impl_ComboBoxEditor() {
		super();
	}
}
