/*
 * Rebuilds the search result menu each time the search text changes, listing every entry whose
 * caption contains the typed text.
 */
package com.vellelia.yes.fxapp.body.classic;

import com.vellelia.yigo.meta.entry.MetaEntryItem;

import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Side;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextField;

final class SearchTextListener implements ChangeListener<String> {
	private TextField field;
	private List items;
	
	final ClassicSearchBox box;
	
	SearchTextListener(ClassicSearchBox box, TextField field, List items) {
		this.box = box;
		this.field = field;
		this.items = items;
	}
	
	@Override
	public final void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
		// Text that is null, empty or only whitespace closes the menu and leaves its old items in
		// place.
		if (newValue == null || newValue.isEmpty() || newValue.trim().isEmpty()) { // 搜索框被清空
			this.box.searchMenu.hide();
		} else {
			// Old results are cleared first so each keystroke shows only matches for the current
			// text.
			this.box.searchMenu.getItems().clear();
			
			// 搜索条目
			String searchKey = this.field.getText();
			for (Object object : this.items) {
				MetaEntryItem entry = (MetaEntryItem)object;
				String entryCaption = null; // 条目caption
				if (searchKey == null || searchKey.isEmpty()) {
					// 搜索关键字为空，什么都不做
				} else if ((entryCaption = entry.getCaption()) == null || entryCaption.indexOf(searchKey) == -1) {
					continue;
				} else {
					MenuItem oneEntry = new MenuItem(entryCaption);
					oneEntry.setOnAction(new SearchItemHandler(this, entry));
					this.box.searchMenu.getItems().add(oneEntry);
				}
			}

			// 搜索Menu跟随搜索框
			this.box.searchMenu.show(this.field, Side.BOTTOM, 0d, 0d);
		}
	}
}
