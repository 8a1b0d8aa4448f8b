/*
 * Provides two fixed choices for where a dictionary item key comes from, DataObject or Para, with
 * captions fetched from the Form string table at construction. A lazily created shared instance is
 * available through getInstance, and getItemList returns the same list every time.
 */
package com.vellelia.yes.dev.prop.propitem;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

public class DictItemKeySourceTypeItem implements IComboItemsProvider<String> {
	private List<BaseComboItem<String>> items = new ArrayList<>();
	
	public DictItemKeySourceTypeItem() {
		items.add(new BaseComboItem<String>("DataObject", StringTable.getString("Form", "DictDataObject")));
		items.add(new BaseComboItem<String>("Para", StringTable.getString("Form", "Para")));
	}
	
	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv configEnv, IPropertyObject object) {
		return items;
	}

	@Override
	public boolean isEquals(Object v1, Object v2) {
		String s1 = TypeConvertor.toString(v1);
		String s2 = TypeConvertor.toString(v2);
		return s1.equals(s2);
	}
	
	private static DictItemKeySourceTypeItem instance = null;
	
	/**
	 * Creates the instance on first call and hands back that same one afterwards, so its captions
	 * stay those read at creation.
	 */
	public static DictItemKeySourceTypeItem getInstance() {
		if (instance == null) {
			instance = new DictItemKeySourceTypeItem();
		} 
		return instance;
	}
}
