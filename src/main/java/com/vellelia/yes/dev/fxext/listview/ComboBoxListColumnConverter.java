/*
 * Turns combo box column values into display text by matching them against the column's ComboItem
 * list; parsing text back always gives null.
 */
package com.vellelia.yes.dev.fxext.listview;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.fxapp.form.base.DataNode;

import javafx.util.StringConverter;

// --- Converter
final class ComboBoxListColumnConverter extends StringConverter<Object> {
	private ComboBoxListColumn column;

	ComboBoxListColumnConverter(final ComboBoxListColumn column) {
		super();
		this.column = column;
	}

	@Override
	public final String toString(final Object object) {
		String text = "";
		if (object != null) {
			if (object instanceof DataNode) {
				final DataNode node = (DataNode) object;
				// For a DataNode, the first column item whose equals accepts the node's value
				// supplies the text; if none matches, the text stays empty.
				final int size = column.items.size();
				for (int i = 0; i < size; i++) {
					final ComboItem otherItem = column.items.get(i);
					if (otherItem.equals(node.getValue())) {
						text = otherItem.getText();
						break;
					}
				}
			} else if (object instanceof ComboItem) {
				final ComboItem item = (ComboItem) object;
				text = item.getText();
			}
		}
		// A null value or any other type also yields an empty string, never null.
		return text;
	}

	@Override
	public final Object fromString(final String string) {
		return null;
	}
}
