/*
 * StringConverter for a checkbox list column whose two directions both return null for any input,
 * so it never yields text or a Boolean.
 */
package com.vellelia.yes.dev.fxext.listview;

import javafx.util.StringConverter;

// --- Converter
final class CheckBoxListColumnConverter extends StringConverter<Boolean> {
	private CheckBoxListColumn column;

	CheckBoxListColumnConverter(final CheckBoxListColumn column) {
		super();
		this.column = column;
	}

	@Override
	public final Boolean fromString(final String string) {
		return null;
	}

	@Override
	public final String toString(final Boolean object) {
		return null;
	}
}
