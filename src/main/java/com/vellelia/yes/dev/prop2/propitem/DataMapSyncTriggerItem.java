/*
 * Offers a fixed set of four sync-trigger choices whose captions come from the "BPM" group of the
 * string table. The constructor builds the list once, and getItemList returns that same list for
 * any property object, ignoring its argument.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class DataMapSyncTriggerItem extends IPropertyItem {
	/**
	 * Public and shared by every call, so any change made to it shows up in later results.
	 */
	public ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

	public DataMapSyncTriggerItem() {
		items.add(new KeyCaptionPair("NoOpt", StringTable.getString("BPM", "SyncTriggerInstanceNoOpt")));
		items.add(new KeyCaptionPair("BillSave", StringTable.getString("BPM", "SyncTriggerBillSave")));
		items.add(new KeyCaptionPair("InstanceStart", StringTable.getString("BPM", "SyncTriggerInstanceStart")));
		items.add(new KeyCaptionPair("Async", StringTable.getString("BPM", "SyncTriggerInstanceEnd")));
	}

	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
		return items;
	}

}
