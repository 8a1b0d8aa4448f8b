/*
 * Offers every data object in the design cache as a choice, valued by its key and labelled "key
 * caption". The single items list is cleared and refilled on each call and returned directly, so
 * earlier results change with it; values compare by their string forms.
 */
package com.vellelia.yes.dev.prop.propitem;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObjectList;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

public class DataObjectItem implements IComboItemsProvider<String> {
	private List<BaseComboItem<String>> items = new ArrayList<>();

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv configEnv, IPropertyObject object) {
		// Without this clear each call would append a second copy of every data object.
		items.clear();
		CacheDataObjectList dataObjectList = Cache.getInstance().getDataObjectList();
		for (int i = 0; i < dataObjectList.size(); i++) {
			CacheDataObject dataObject = dataObjectList.get(i);
			String key = dataObject.getKey();
			String caption = dataObject.getCaption();
			items.add(new BaseComboItem<>(key, key + " " + caption));
		}

		return items;
	}

	@Override
	public boolean isEquals(Object v1, Object v2) {
		String s1 = TypeConvertor.toString(v1);
		String s2 = TypeConvertor.toString(v2);
		return s1.equals(s2);
	}
}
