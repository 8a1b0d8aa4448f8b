/*
 * Lists the columns a relation line can check against. The line's canvas must hold a
 * MetaRelationPath, and only when its type is 1 does it look up, in the shared Cache, the chosen
 * check-data table inside the data object named by the path's target key. Each column becomes a
 * pair of its key and "key caption". The list is cleared on every call, and a missing table key,
 * target key, data object or table leaves it empty.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.cache.Cache;
import com.vellelia.yes.dev.cache.dataobject.CacheColumn;
import com.vellelia.yes.dev.cache.dataobject.CacheDataObject;
import com.vellelia.yes.dev.cache.dataobject.CacheTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;
import com.vellelia.yes.dev.relation.pane.DesignRelationLine;
import com.vellelia.yigo.meta.path.MetaRelationPath;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class CheckDataColumnKeyItem extends IPropertyItem {
	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
		this.items.clear();
		// The cast throws ClassCastException for any object that is not a DesignRelationLine.
		DesignRelationLine line = (DesignRelationLine)propertyObject;
		MetaRelationPath metaPath = (MetaRelationPath) line.getCanvas().getMetaObject();
		int targetType = metaPath.getType();
		if(targetType==1) {
			String tableKey = line.getCheckDataTableKey();
			if(tableKey==null || tableKey.isEmpty())
				return items;
			
			String dataObjecKey = metaPath.getTargetkey();
			if(dataObjecKey==null || dataObjecKey.isEmpty())
				return items;
			
			Cache cache = Cache.getInstance();
			
			CacheDataObject cacheDataObject = cache.getDataObjectList().getBy(dataObjecKey);
			if(cacheDataObject==null)
				return items;
			
			CacheTable cacheTable = cacheDataObject.getBy(tableKey);
			if(cacheTable==null)
				return items;
			
			for(int i=0;i<cacheTable.size();i++) {
				CacheColumn cacheColumn = cacheTable.get(i);
				String key = cacheColumn.getKey();
				String caption =cacheColumn.getCaption();
				this.items.add(new KeyCaptionPair(key, key + " " + caption));
			}
		}			
		return items;
	}
}
