/*
 * Boolean string converter tied to a check-box column; fromString and toString both return null
 * whatever they are given.
 */
package com.vellelia.yes.fxapp.form.listview;

import javafx.util.StringConverter;

final class CheckBoxListStringConverter extends StringConverter<Boolean> {
	private CheckBoxListColumn column;
	
	CheckBoxListStringConverter(CheckBoxListColumn column) {
		super();
		this.column = column;
	}

	@Override
	public final Boolean fromString(String str) {
		return null;
	}

	@Override
	public final String toString(Boolean boo) {
		return null;
	}
}
