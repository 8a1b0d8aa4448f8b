/*
 * Supplies the three operation-sign choices AddDelta, AddValue and Assign, captioned from the
 * "DataMigration" string-table group. The constructor fills the list once, in that order, and
 * getItemList returns the same list for any property object.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class DataMigrationOpSignItem extends IPropertyItem {
	
	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

	public DataMigrationOpSignItem() {
		items.add(new KeyCaptionPair("AddDelta", StringTable.getString("DataMigration", "DMSourceFieldOpSignAddDelta")));
		items.add(new KeyCaptionPair("AddValue", StringTable.getString("DataMigration", "DMSourceFieldOpSignAddValue")));
		items.add(new KeyCaptionPair("Assign", StringTable.getString("DataMigration", "DMSourceFieldOpSignAssign")));
	}
	
	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
		return items;
	}


}
