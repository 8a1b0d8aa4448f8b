package com.vellelia.yes.fxwd.skin;

import javafx.scene.control.skin.ComboBoxListViewSkin;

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
	 * Written (JavaFX 8) to override the base skin's copying of editor text into the value with a
	 * no-op. JavaFX 17 keeps that method package-private, so this no longer overrides it and the
	 * base skin copies the text as a plain ComboBox does.
	 */
	protected void setTextFromTextFieldIntoComboBoxValue() {
		// Deliberately empty: text typed into the editor is not pushed into the ComboBox value here
	}
}
