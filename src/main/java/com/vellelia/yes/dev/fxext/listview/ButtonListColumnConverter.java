/*
 * Converts between the DataNode values of a button list column and display text, showing a node's
 * text and wrapping typed text in a new node.
 */
package com.vellelia.yes.dev.fxext.listview;

import com.vellelia.yes.fxapp.form.base.DataNode;

import javafx.util.StringConverter;

final class ButtonListColumnConverter extends StringConverter<DataNode> {
	private ButtonListColumn column;

	ButtonListColumnConverter(final ButtonListColumn column) {
		super();
		this.column = column;
	}

	@Override
	public final DataNode fromString(final String string) {
		return new DataNode(string, string);
	}

	@Override
	public final String toString(final DataNode node) {
		// A null node maps to null text, unlike the text field converter, which returns an empty
		// string.
		if (node == null) {
			return null;
		}

		return node.getText();
	}
}
