/*
 * Converts between combo values and their display text using the item list supplied by the
 * handler.
 */
package com.vellelia.yes.dev.fxext.listview.ex;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.fxapp.form.base.DataNode;

import javafx.collections.ObservableList;
import javafx.util.StringConverter;

final class ComboItemConverter extends StringConverter<Object> {
    private ObservableList<ComboItem> items = null;

    public ComboItemConverter(final ObservableList<ComboItem> items) {
        super();

        this.items = items;
    }

    @Override
    public final String toString(final Object object) {
        String text = "";
        if (object != null) {
			if (object instanceof DataNode) {
				DataNode node = (DataNode) object;
				for (int i = 0, sz = items.size(); i < sz; i++) {
					ComboItem item = items.get(i);
					if (item.equals(node.getValue())) {
						return item.getText();
					}
				}
			} else if (object instanceof ComboItem) {
				text = ((ComboItem) object).getText();
			}
        }

        return text;
    }

	@Override
	public final Object fromString(final String itemText) {
		for (int i = 0, sz = items.size(); i < sz; i++) {
			ComboItem item = items.get(i);
			if (item.getText().equals(itemText)) {
				return item;
			}
		}
		return null;
	}
}
