/*
 * List view over ListItem entries, addressed by value. setValueEx selects the first item with a
 * matching value and scrolls to it. getValueEx reads the selected item's value. getIndex finds
 * where a value sits in the list.
 */
package com.vellelia.yes.design.basis.fxext.control;

import com.vellelia.yes.design.basis.fxext.ListItem;

import javafx.collections.ObservableList;
import javafx.scene.control.ListView;

public class ExListBox extends ListView<ListItem> {
	public void setValueEx(Object value) {
		ObservableList<ListItem> items = this.getItems();
		ListItem item = null;
		int size = items.size();
		// If no item matches, the current selection is left unchanged.
		for (int i = 0; i < size; i++) {
			item = items.get(i);
			if (item.getValue().equals(value)) {
				this.getSelectionModel().select(i);
				this.scrollTo(i);
				break;
			}
		}
	}

	public Object getValueEx() {
		Object result = null;
		int index = this.getSelectionModel().getSelectedIndex();
		if (index >= 0) {
			result = getItems().get(index).getValue();
		}
		return result;
	}

	/**
	 * A null value or one not in the list gives -1, e.g. value 3 among values 1 and 2.
	 */
	public int getIndex(Object value) {
		if (value == null)
			return -1;
		ObservableList<ListItem> items = this.getItems();
		int size = items.size();
		for (int i = 0; i < size; i++) {
			if (value.equals(items.get(i).getValue())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Rows are {value, text} pairs, appended in order, and each text cell must be a String.
	 */
	public void addItems(Object[][] items) {
		int length = items.length;
		for (int i = 0; i < length; i++) {
			ListItem item = new ListItem(items[i][0],(String)items[i][1]);
			this.getItems().add(item);
		}
	}

}
