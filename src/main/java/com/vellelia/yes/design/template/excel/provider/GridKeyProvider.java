/*
 * Builds combo items for the grid components of one form found in the design-time Cache. The form
 * is looked up by the key held in currentFormKey, and a missing form yields an empty list. The
 * form's components are then scanned in index order. Only components whose type equals the grid
 * code are kept, each as an item keyed by the component key, with key-plus-caption text.
 */
package com.vellelia.yes.design.template.excel.provider;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheComponent;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.component.CacheFormList;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

public class GridKeyProvider implements IComboItemsProvider<String>{

	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject object) {
		String currentFormKey = "";
		List<BaseComboItem<String>> ret = new ArrayList<BaseComboItem<String>>();
		Cache instance = Cache.getInstance();
		CacheFormList formList = instance.getFormList();
		CacheForm currentForm2 = formList.getBy(currentFormKey);
		// A form that is not found is not treated as an error: the caller gets an empty list.
		if(currentForm2 == null){
			return ret;
		}
		CacheComponent component = null;
		int sizes = currentForm2.getComponentCount();
		// Scanning by index keeps the items in the form's own component order.
		for(int i = 0; i < sizes; i++){
			component = currentForm2.getComponentAt(i);
			// 217 is the grid component type
			if(component.getType() == 217){
				String key = component.getKey();
				String caption = component.getCaption();
				// The text is the key, a space, then the caption, in the same format as the form
				// list.
				String showText = key+" " +caption;
				ret.add(new BaseComboItem<String>(key,showText));
			}
		}
		return ret;
	}

	public boolean isEquals(Object newValue, Object oldValue) {
		return TypeConvertor.toString(newValue).equals(TypeConvertor.toString(oldValue));
	}
	
}
