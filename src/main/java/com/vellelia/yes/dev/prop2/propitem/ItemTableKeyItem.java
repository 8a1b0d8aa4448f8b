/*
 * Lists the tables of the data object behind a relation line's target node, so an item line can
 * choose its item table. Only lines whose type is exactly "Item" get choices. Any other type, or a
 * data object missing from the cache, returns the reused list empty. Each entry shows the table
 * key, a space and the caption.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.cache.Cache;
import com.vellelia.yes.dev.cache.dataobject.CacheDataObject;
import com.vellelia.yes.dev.cache.dataobject.CacheTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;
import com.vellelia.yes.dev.relation.pane.AbstractRelationObject;
import com.vellelia.yes.dev.relation.pane.DesignRelationLine;
import com.vellelia.yes.dev.relation.pane.DesignRelationNode;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class ItemTableKeyItem extends IPropertyItem 
{
	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
	
	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) 
	{
		// Clearing first makes every early return give an empty list rather than the previous
		// call's entries.
		items.clear();		
		DesignRelationLine line = (DesignRelationLine) propertyObject;
		// Calling equals on the literal also handles a null line type, which likewise gives an
		// empty list.
		if(!"Item".equals(line.getLineType()))
			return items;
		AbstractRelationObject tgtObject = line.getTgtObject();
		// The target must be a DesignRelationNode, or this cast fails.
		DesignRelationNode node = (DesignRelationNode) tgtObject;
		String dataObjecKey = node.getObjectKey();
		
		Cache cache = Cache.getInstance();
		CacheDataObject cacheDataObject = cache.getDataObjectList().getBy(dataObjecKey);
		if(cacheDataObject == null)
		{
			return items;
		}
		for (int i = 0; i < cacheDataObject.size(); ++i) 
		{
			CacheTable cacheTable = cacheDataObject.get(i);
			String key = cacheTable.getKey();
			String caption = cacheTable.getCaption();
			items.add(new KeyCaptionPair(key, key + " " + caption));
		}
		return items;
	}

}
