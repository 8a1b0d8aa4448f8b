/*
 * Offers three relation target types, DataObject, Script and Service, each paired with a caption
 * from the Relation string table; the list is built once and reused on every request.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class TargetTypeItem extends IPropertyItem {
	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

	public TargetTypeItem() {
		String text = StringTable.getString("Relation", "TargetTypeDataObject");
		items.add(new KeyCaptionPair("DataObject", text));

		text = StringTable.getString("Relation", "TargetTypeScript");
		items.add(new KeyCaptionPair("Script", text));

		// The caption key is TargetTypeServer while the stored key is Service, so the two names
		// differ for this entry.
		text = StringTable.getString("Relation", "TargetTypeServer");
		items.add(new KeyCaptionPair("Service", text));
	}

	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
		return items;
	}
}
