/*
 * Rebuilds, on each call, the table choices for a relation line. It casts the design object to
 * DesignRelationLine and takes the MetaRelationPath from its canvas. Only for path type 1 does it
 * look up the path's target key in the cache and list every table of that data object. A missing
 * key or missing cache entry returns an empty list. The shared list is cleared and refilled each
 * call, so earlier results are overwritten.
 */
package com.vellelia.yes.dev.prop.propitem;

import com.vellelia.yes.design.basis.cache.Cache;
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

public class CheckDataTableKeyItem implements IComboItemsProvider<String> {
	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();

	public CheckDataTableKeyItem() {
	}

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv configEnv, IPropertyObject designObject) {
		// Clearing here keeps tables from a previously shown relation line out of the new result.
		items.clear();
		
		// Passing any design object other than a DesignRelationLine makes this cast throw
		// ClassCastException.
		DesignRelationLine relationLine = (DesignRelationLine) designObject;
		MetaRelationPath relationPath = (MetaRelationPath) relationLine.getCanvas().getMetaObject();
		int type = relationPath.getType();
		// Other path types fall through and return the cleared, empty list.
		if (type == 1) {
			//取出源实体对象
			String key = relationPath.getTargetkey();
			if (key == null || key.isEmpty()) {
				return items;
			}
			
			//找到源实体缓存
			CacheDataObject aCacheDataObject = Cache.getInstance().getDataObjectList().getBy(key);
			if (aCacheDataObject == null) {				
				return items;
			}
			
			//添加数据表
			for (int i = 0; i < aCacheDataObject.size(); i++) {
				CacheTable aCacheTable = aCacheDataObject.get(i);
				
				String tableKey = aCacheTable.getKey();
				String tableCaption = aCacheTable.getCaption();
				
				// Each caption is the table key, a space, and the table caption, so a table "Head"
				// captioned "Header" shows as "Head Header".
				items.add(new BaseComboItem<String>(tableKey, tableKey + " " + tableCaption));
			}
		}
		
		return items;
	}

	@Override
	public boolean isEquals(Object key, Object value) {
		return TypeConvertor.toString(key).equals(TypeConvertor.toString(value));
	}
}
