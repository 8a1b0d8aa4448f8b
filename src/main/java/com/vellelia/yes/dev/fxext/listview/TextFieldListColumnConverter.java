/*
 * Converts between the DataNode values of a text field column and display text; typed text becomes
 * a new DataNode built from that same string passed twice.
 */
package com.vellelia.yes.dev.fxext.listview;

import com.vellelia.yes.fxapp.form.base.DataNode;

import javafx.util.StringConverter;

// --- Converter
final class TextFieldListColumnConverter extends StringConverter<DataNode> {
	private TextFieldListColumn column;

	TextFieldListColumnConverter(final TextFieldListColumn column) {
		super();
		this.column = column;
	}

	@Override
	public final DataNode fromString(final String string) {
		return new DataNode(string, string);
	}

	@Override
	public final String toString(final DataNode node) {
		// A null node shows as an empty string rather than null.
		if (node == null) {
			return "";
		}

		return node.getText();
	}
}
