/*
 * A JavaFX CSS style converter that turns a parsed string value into an Integer, shared through a
 * single static instance that getInstance returns.
 */
package com.vellelia.yes.fxwd.css.converters;

import javafx.css.ParsedValue;
import javafx.css.StyleConverter;
import javafx.scene.text.Font;

public class IntegerConverter extends StyleConverter<String, Integer> {

	@Override
	public Integer convert(ParsedValue<String, Integer> value, Font not_used) {

		String sValue = value.getValue();

		// The font argument is ignored, and parseInt throws NumberFormatException for text such as
		// "12px" or a number outside the int range.
		return Integer.parseInt(sValue);
	}

	@Override
	public String toString() {

		return IntegerConverter.class.getSimpleName();
	}

	public static StyleConverter<?, Integer> getInstance() {

		return cIntegerConverter;
	}

	private static final IntegerConverter cIntegerConverter = new IntegerConverter();
}
