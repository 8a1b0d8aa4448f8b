/*
 * Builds, once at construction, the column choices of the main tables of the data object named by
 * srcObjectKey in the design cache. Ordinary columns are all listed. Among system fields, only one
 * whose key equals Status, ignoring case, is kept. getItemList returns that fixed list for any
 * property object.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.cache.Cache;
import com.vellelia.yes.dev.cache.dataobject.CacheColumn;
import com.vellelia.yes.dev.cache.dataobject.CacheDataObject;
import com.vellelia.yes.dev.cache.dataobject.CacheTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;
import com.vellelia.yigo.common.def.SystemField;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class DataMigrationStatusFieldItem extends IPropertyItem {
	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

	public DataMigrationStatusFieldItem(String srcObjectKey) {
		CacheDataObject dataObject = Cache.getInstance().getDataObjectList().getBy(srcObjectKey);
		// A key with no matching data object in the cache leaves the list empty.
		if (dataObject != null) {
			for (int i = 0; i<dataObject.size(); i++) {
				CacheTable table = dataObject.get(i);
				// mode 0: main table
				if (table.getMode() == 0) {
					// Every table with mode 0 contributes, so two such tables would both add their
					// columns.
					for (int j = 0; j<table.size(); j++) {
						CacheColumn column = table.get(j);
						if (!SystemField.isSystemField(column.getKey()))
							items.add(new KeyCaptionPair(column.getKey(), column.getKey() + " " + column.getCaption()));
						else {
							// Keys such as status or STATUS also match here.
							if (column.getKey().equalsIgnoreCase("Status"))
								items.add(new KeyCaptionPair(column.getKey(), column.getKey() + " " + column.getCaption()));
						}
					}					
				}				
			}
		}
	}

	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
		return items;
	}

}
