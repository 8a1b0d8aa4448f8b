/*
 * Lists the tables of the data object a relation line targets, for picking a check-data table. For
 * a MetaRelationPath of type 1 with a non-empty target key, each table of the cached data object
 * is added as its key and "key caption". Any other type, an empty key or an uncached object gives
 * an empty list. The same list is cleared and refilled on each call, so a list returned earlier
 * changes in place.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.cache.Cache;
import com.vellelia.yes.dev.cache.dataobject.CacheDataObject;
import com.vellelia.yes.dev.cache.dataobject.CacheTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;
import com.vellelia.yes.dev.relation.pane.DesignRelationLine;
import com.vellelia.yigo.meta.path.MetaRelationPath;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class CheckDataTableKeyItem extends IPropertyItem {
	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
		this.items.clear();
		DesignRelationLine line = (DesignRelationLine)propertyObject;
		MetaRelationPath metaPath = (MetaRelationPath) line.getCanvas().getMetaObject();
		int targetType = metaPath.getType();
		if(targetType==1) {
			String dataObjecKey = metaPath.getTargetkey();
			if(dataObjecKey==null || dataObjecKey.isEmpty())
				return items;
			
			Cache cache = Cache.getInstance();
			
			CacheDataObject cacheDataObject = cache.getDataObjectList().getBy(dataObjecKey);
			if(cacheDataObject==null)
				return items;
			
			for(int i=0;i<cacheDataObject.size();i++) {
				CacheTable cacheTable = cacheDataObject.get(i);
				String key = cacheTable.getKey();
				String caption =cacheTable.getCaption();
				this.items.add(new KeyCaptionPair(key, key + " " + caption));
			}
		}			
		return items;
	}
}
