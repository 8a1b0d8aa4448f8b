/*
 * Supplies the three fixed period-value choices Value, Map and Default, captioned from the
 * "DataMigration" string-table group when constructed. getItemList returns that one list every
 * time.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class DataMigrationPeriodValueItem extends IPropertyItem {
	/**
	 * Package-private, so other classes in this package can reach and change the list the editor
	 * shows.
	 */
	ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

	public DataMigrationPeriodValueItem() {
		items.add(new KeyCaptionPair("Value", StringTable.getString("DataMigration", "DMPeriodValuePeekTypeValue")));
		items.add(new KeyCaptionPair("Map", StringTable.getString("DataMigration", "DMPeriodValuePeekTypeMap")));
		items.add(new KeyCaptionPair("Default", StringTable.getString("DataMigration", "DMPeriodValuePeekTypeDefault")));
	}
	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
		return items;
	}

}
