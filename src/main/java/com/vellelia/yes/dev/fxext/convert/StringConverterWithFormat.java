/*
 * Base for JavaFX string converters that adds a format-taking toStringFormat; the base version
 * falls back to toString, and myConverter holds a delegate set only by the second constructor.
 */
package com.vellelia.yes.dev.fxext.convert;

public abstract class StringConverterWithFormat<T> extends javafx.util.StringConverter<T> {

	protected javafx.util.StringConverter<T> myConverter;

	public StringConverterWithFormat() {}

	public StringConverterWithFormat(javafx.util.StringConverter<T> converter) {
		this.myConverter = converter;
	}

	public String toStringFormat(T object, String format) {
		return this.toString(object);
	}
}
