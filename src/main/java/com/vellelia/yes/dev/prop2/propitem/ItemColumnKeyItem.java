/*
 * Lists the columns of the table chosen on a relation line. The data object comes from the line's
 * target node and the table from the line's item table key. Choices are rebuilt into one reused
 * list on each call, and each shows the column key followed by its caption. A missing table key,
 * an unknown data object or an unknown table gives an empty list.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.cache.Cache;
import com.vellelia.yes.dev.cache.dataobject.CacheColumn;
import com.vellelia.yes.dev.cache.dataobject.CacheDataObject;
import com.vellelia.yes.dev.cache.dataobject.CacheTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;
import com.vellelia.yes.dev.relation.pane.AbstractRelationObject;
import com.vellelia.yes.dev.relation.pane.DesignRelationLine;
import com.vellelia.yes.dev.relation.pane.DesignRelationNode;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class ItemColumnKeyItem extends IPropertyItem {

	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
		items.clear();
		// The edited object must be a DesignRelationLine, and its target a DesignRelationNode;
		// other types fail these casts.
		DesignRelationLine line = (DesignRelationLine) propertyObject;
		AbstractRelationObject tgtObject = line.getTgtObject();
		String tableKey = line.getItemTableKey();
		// Returns before the target node is read, so a line without an item table key offers no
		// columns.
		if (tableKey == null || tableKey.isEmpty())
			return items;
		DesignRelationNode node = (DesignRelationNode) tgtObject;
		String dataObjecKey = node.getObjectKey();

		Cache cache = Cache.getInstance();
		CacheDataObject cacheDataObject = cache.getDataObjectList().getBy(dataObjecKey);
		if (cacheDataObject == null) {
			return items;
		}
		CacheTable cacheTable = cacheDataObject.getBy(tableKey);
		if (cacheTable == null) {
			return items;
		}
		// Columns are read by index in the table's own order. For example, column "Qty" with
		// caption "Quantity" becomes the entry "Qty Quantity".
		for (int i = 0; i < cacheTable.size(); ++i) {
			CacheColumn cacheColumn = cacheTable.get(i);
			String key = cacheColumn.getKey();
			String caption = cacheColumn.getCaption();
			items.add(new KeyCaptionPair(key, key + " " + caption));
		}
		return items;
	}
}
