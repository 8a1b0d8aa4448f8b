/*
 * Converts between text and DataNode for a text-field column. Typed text becomes a new node that
 * gets the same text for both constructor arguments, and a node is shown as its getText(), or null
 * when there is no node.
 */
package com.vellelia.yes.fxapp.form.listview;

import com.vellelia.yes.fxapp.form.base.DataNode;

import javafx.util.StringConverter;

final class DataNodeStringConverter extends StringConverter<DataNode> {
	
	@SuppressWarnings("unused")
	private TextFieldListColumn column;
	
	DataNodeStringConverter(TextFieldListColumn column) {
		super();
		this.column = column;
	}

	@Override
	public final DataNode fromString(String text) {
		return new DataNode(text, text);
	}

	@Override
	public final String toString(DataNode node) {
		if (node == null) {
			return null;
		}
		return node.getText();
	}

}
