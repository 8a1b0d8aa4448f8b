/*
 * Collects, once in the constructor, the column choices for a migration status field from the
 * cached data object named by the given key. Only tables whose mode is 0 are scanned; ordinary
 * columns are always offered, but among system fields only Status is. getItemList ignores its
 * arguments and hands back the same prebuilt list every time.
 */
package com.vellelia.yes.dev.prop.propitem;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.dataobject.CacheColumn;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObjectList;
import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

public class DataMigrationStatusFieldItem implements IComboItemsProvider<String> {
	private List<BaseComboItem<String>> items = new ArrayList<>();

	public DataMigrationStatusFieldItem(String srcDataObjectKey) {
		CacheDataObjectList dataObjectList = Cache.getInstance().getDataObjectList();
		CacheDataObject dataObject = dataObjectList.getBy(srcDataObjectKey);
		// An unknown key leaves the list empty for the life of this provider.
		if (dataObject != null) {
			for (int i = 0; i < dataObject.size(); i++) {
				CacheTable table = dataObject.get(i);
				if (table.getMode() == 0) { // 主表
					for (int j = 0; j < table.size(); j++) {
						CacheColumn cacheColumn = table.get(j);
						if (!SystemField.isSystemField(cacheColumn.getKey())) {
							items.add(new BaseComboItem<>(cacheColumn.getKey(), cacheColumn.getKey() + " " + cacheColumn.getCaption()));
						}
						else {
							// The key test ignores case, so a system field keyed "STATUS" would
							// pass as well.
							if (cacheColumn.getKey().equalsIgnoreCase("Status")) { // 只有选择了Status系统字段 才能选择状态Key
								items.add(new BaseComboItem<>(cacheColumn.getKey(), cacheColumn.getKey() + " " + cacheColumn.getCaption()));
							}
						}
					}
				}
			}
		}
	}

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv configEnv, IPropertyObject object) {
		// The cache is read only at construction, so later changes to the data object are not
		// reflected here.
		return items;
	}

	@Override
	public boolean isEquals(Object v1, Object v2) {
		String s1 = TypeConvertor.toString(v1);
		String s2 = TypeConvertor.toString(v2);
		return s1.equals(s2);
	}
}
