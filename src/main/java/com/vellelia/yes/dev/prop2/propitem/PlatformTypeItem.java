/*
 * Lists the start platforms All, PC, Mobile, Android and iOS, with captions from the Solution
 * string table. The list is built once per instance and returned unchanged.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class PlatformTypeItem extends IPropertyItem {

	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

	public PlatformTypeItem() {
		// The key PC is paired with the caption entry StartPlatFormDesktop; the other keys match
		// their entry names.
		items.add(new KeyCaptionPair("All", StringTable.getString("Solution", "StartPlatFormAll")));
		items.add(new KeyCaptionPair("PC", StringTable.getString("Solution", "StartPlatFormDesktop")));
		items.add(new KeyCaptionPair("Mobile", StringTable.getString("Solution", "StartPlatFormMobile")));
		items.add(new KeyCaptionPair("Android", StringTable.getString("Solution", "StartPlatFormAndroid")));
		items.add(new KeyCaptionPair("iOS", StringTable.getString("Solution", "StartPlatFormIOS")));
	}

	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
		return items;
	}
}
