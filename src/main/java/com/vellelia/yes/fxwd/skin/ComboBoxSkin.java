package com.vellelia.yes.fxwd.skin;

import javafx.scene.control.skin.ComboBoxListViewSkin;

import javafx.scene.control.ComboBox;
import javafx.util.StringConverter;

/**
 * Suppresses warnings for extending the internal com.sun.javafx skin class.
 */
@SuppressWarnings("restriction")
public class ComboBoxSkin<T> extends ComboBoxListViewSkin<T> {
	public ComboBoxSkin(final ComboBox<T> comboBox) {
		super(comboBox);
		// The combo box commits the editor's text through its converter (focus loss, Enter): the
		// converter keeps the current value, so typed text is not pushed into the value.
		final StringConverter<T> converter = comboBox.getConverter();
		comboBox.setConverter(new StringConverter<T>() {
			@Override
			public String toString(T object) {
				return converter.toString(object);
			}

			@Override
			public T fromString(String string) {
				return comboBox.getValue();
			}
		});
	}

	/**
	 * Written (JavaFX 8) to override the base skin's copying of editor text into the value with a
	 * no-op. JavaFX 17 keeps that method package-private and does not call this one; the converter
	 * set up in the constructor keeps the value instead.
	 */
	protected void setTextFromTextFieldIntoComboBoxValue() {
		// Deliberately empty: text typed into the editor is not pushed into the ComboBox value here
	}
}
