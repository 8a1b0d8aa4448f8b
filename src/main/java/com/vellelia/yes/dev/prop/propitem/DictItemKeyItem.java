/*
 * Offers cached data objects as dictionary item choices, filtered by the control type given at
 * construction and each data object's secondary type. Each call clears the shared list, walks
 * every cached data object and adds those that pass one of two type checks.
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

public class DictItemKeyItem implements IComboItemsProvider<String>{

	private List<BaseComboItem<String>> items = new ArrayList<>();

	public DictItemKeyItem(int controlType) {
		this.controlType = controlType;
	}

	/**
	 * Field initializers run before the constructor body, so the constructor's value always
	 * replaces this -1.
	 */
	private int controlType = -1;
	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv configEnv, IPropertyObject value) {
		// Cleared so a repeated call does not stack results.
		items.clear();
		
		try {
			CacheDataObjectList objList = Cache.getInstance().getDataObjectList();
			int count = objList.size();
			for(int i=0; i<count; i++) {
				CacheDataObject dataObject = objList.get(i);
				//数据对象的类型分别为  0代表web端 头表多行 没有明细，
				//1 代表主从 ，2代表 头表多行有明细，
				//3代表 主从多行，4代表单据，5代表树形
				
				dataObject.getPrimaryType();
				// The two checks below cannot both pass, since a provider has one control type;
				// with 242 only secondary type 4 passes, with 206 types 3 and 5 pass, and any
				// other control type yields an empty list.
				int secondaryType = dataObject.getSecondaryType();
				//只显示单据
				if (controlType == 242 && secondaryType == 4) {
					String key = dataObject.getKey();
					String caption = dataObject.getCaption();
					// Labels here join key and caption with a comma, not a space.
					items.add(new BaseComboItem<>(key,key + "," + caption));
				}
				//显示 主从多行，树形  
				if (controlType == 206 &&(secondaryType == 5 || secondaryType == 3)){
					String key = dataObject.getKey();
					String caption = dataObject.getCaption();
					items.add(new BaseComboItem<>(key,key + ","+caption));
				}

			}
		}catch(Throwable e) {
			// A failure part-way is printed and swallowed, so the caller gets whatever entries
			// were added before it.
			e.printStackTrace();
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
