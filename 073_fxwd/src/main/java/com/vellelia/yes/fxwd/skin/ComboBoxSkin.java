package com.vellelia.yes.fxwd.skin;

import com.sun.javafx.scene.control.skin.ComboBoxListViewSkin;

import javafx.scene.control.ComboBox;

/**
 * Suppresses warnings for extending the internal com.sun.javafx skin class.
 */
@SuppressWarnings("restriction")
public class ComboBoxSkin<T> extends ComboBoxListViewSkin<T> {
	public ComboBoxSkin(final ComboBox<T> comboBox) {
		super(comboBox);
	}

	/**
	 * Overriding with a no-op keeps the base skin from copying editor text into the value; the
	 * value changes only through other paths.
	 */
	@Override
	protected void setTextFromTextFieldIntoComboBoxValue() {
		// Deliberately empty: text typed into the editor is not pushed into the ComboBox value here
	}
}
