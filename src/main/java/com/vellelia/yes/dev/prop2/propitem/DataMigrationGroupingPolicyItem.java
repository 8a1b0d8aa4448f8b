/*
 * Supplies the two grouping-policy choices, Discrete and Period, with captions read from the
 * "DataMigration" string-table group when the item is constructed. getItemList ignores its
 * argument and hands back that one prebuilt list each time.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class DataMigrationGroupingPolicyItem extends IPropertyItem {

	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
	
	public DataMigrationGroupingPolicyItem() {
		items.add(new KeyCaptionPair("Discrete", StringTable.getString("DataMigration", "DMSourceFieldGroupingPolicyDiscrete")));
		items.add(new KeyCaptionPair("Period", StringTable.getString("DataMigration", "DMSourceFieldGroupingPolicyPeriod")));
	}
	
	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
		return items;
	}

}
