/*
 * Rebuilds the search box's result menu each time the field text changes. It lists every entry
 * item whose caption contains the text and shows the menu under the field, while blank text hides
 * the menu instead.
 */
package com.vellelia.yes.fxapp.body.simple;

import com.vellelia.yigo.meta.entry.MetaEntryItem;

import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Side;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextField;

final class SearchTextListener implements ChangeListener<String> {

	private TextField textField;

	private List items;

	final SimpleSearchBox searchBox;

	SearchTextListener(SimpleSearchBox searchBox, TextField textField, List items) {
		this.searchBox = searchBox;
		this.textField = textField;
		this.items = items;
	}

	@Override
	public final void changed(ObservableValue<? extends String> observable, String oldText, String newText) {
		// Text made only of whitespace counts as blank, so the menu closes instead of matching
		// spaces.
		if (newText == null || newText.isEmpty() || newText.trim().isEmpty()) {
			this.searchBox.searchMenu.hide();
			return;
		}

		this.searchBox.searchMenu.getItems().clear();
		// Matching uses the field text untrimmed and case-sensitive. Example: "Ord" matches "Sales
		// Order" but "ord" does not.
		String search = this.textField.getText();
		// The list is untyped, so every element must be a MetaEntryItem. Items without a caption
		// are skipped.
		for (Object obj : this.items) {
			MetaEntryItem item = (MetaEntryItem) obj;
			String caption = item.getCaption();
			if (search == null || search.isEmpty() || caption == null || caption.indexOf(search) == -1) {
				continue;
			}
			MenuItem mItem = new MenuItem(caption);
			mItem.setOnAction(new SearchItemHandler(this, item));
			this.searchBox.searchMenu.getItems().add(mItem);
		}

		// The menu is shown even when nothing matched, leaving it empty.
		this.searchBox.searchMenu.show(this.textField, Side.BOTTOM, 0, 0);
	}

}
