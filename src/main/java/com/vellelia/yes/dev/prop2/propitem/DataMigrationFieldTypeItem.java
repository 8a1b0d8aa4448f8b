/*
 * Supplies the three fixed field-type choices Field, Const and Formula, captioned from the "Form"
 * string-table group. The list is filled once when the item is built. The same list is returned on
 * every call, regardless of the property object.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class DataMigrationFieldTypeItem extends IPropertyItem {
	
	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

	public DataMigrationFieldTypeItem() {
		items.add(new KeyCaptionPair("Field", StringTable.getString("Form", "Field")));
		items.add(new KeyCaptionPair("Const", StringTable.getString("Form", "Const")));
		items.add(new KeyCaptionPair("Formula", StringTable.getString("Form", "Formula")));
	}
	
	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
		return items;
	}

}
