/*
 * Rebuilds, on each call, the column choices for a relation line's check data table. It casts the
 * design object to DesignRelationLine and reads the MetaRelationPath from its canvas. Only for
 * path type 1 does it follow the path's target key to a cached data object, then the named table,
 * then that table's columns. If any step finds nothing, the list comes back empty. The same list
 * object is cleared and refilled each time, so a list returned earlier changes on the next call.
 */
package com.vellelia.yes.dev.prop.propitem;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.dataobject.CacheColumn;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.relation.pane.DesignRelationLine;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.path.MetaRelationPath;

import java.util.ArrayList;
import java.util.List;

public class CheckDataColumnKeyItem implements IComboItemsProvider<String> {
	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();

	public CheckDataColumnKeyItem() {
	}

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv configEnv, IPropertyObject designObject) {
		// Clearing first keeps columns from an earlier relation line out of the new result.
		items.clear();
		
		// Any design object that is not a DesignRelationLine makes this cast throw
		// ClassCastException.
		DesignRelationLine relationLine = (DesignRelationLine) designObject;
		MetaRelationPath relationPath = (MetaRelationPath) relationLine.getCanvas().getMetaObject();
		int type = relationPath.getType();
		// For any other path type, the cleared list is returned empty.
		if (type == 1) {
			String checkDataTable = relationLine.getCheckDataTableKey();
			
			// With no check data table chosen, there is nothing to list, so the result is empty.
			if (checkDataTable == null || checkDataTable.isEmpty()) {
				return items;
			}
			
			//取出源实体对象
			String key = relationPath.getTargetkey();
			if (key == null || key.isEmpty()) {
				return items;
			}
			
			//找到源实体缓存
			CacheDataObject aCacheDataObject = Cache.getInstance().getDataObjectList().getBy(key);
			// A target key with no cached data object gives an empty list.
			if (aCacheDataObject == null) {				
				return items;
			}
			
			//找到数据表缓存
			CacheTable aCacheTable = aCacheDataObject.getBy(checkDataTable);
			if (aCacheTable == null) {				
				return items;
			}
			
			//添加数据列
			for (int i = 0; i < aCacheTable.size(); i++) {
				CacheColumn aCacheColumn = aCacheTable.get(i);
				
				String dataColumnKey = aCacheColumn.getKey();
				String dataColumnCaption = aCacheColumn.getCaption();
				
				// Caption is the column key, a space, then its caption; a column "Name" captioned
				// "Customer" shows as "Name Customer".
				items.add(new BaseComboItem<String>(dataColumnKey, dataColumnKey + " " + dataColumnCaption));
			}
		}
		
		return items;
	}

	@Override
	public boolean isEquals(Object key, Object value) {
		return TypeConvertor.toString(key).equals(TypeConvertor.toString(value));
	}
}
