/*
 * Supplies fixed input-method action choices whose captions are the raw values. There is a leading
 * blank entry. getInstance shares one lazily built object.
 */
package com.vellelia.yes.dev.prop.propitem;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

public class ImeOptionsItem implements IComboItemsProvider<String> {

	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();

	public ImeOptionsItem() {
		// Empty value with empty caption gives a blank choice at the top, used when no action is
		// set.
		items.add(new BaseComboItem<String>("", ""));
		// Remaining entries use the value as caption, so they are not localized.
		items.add(new BaseComboItem<String>("Default", "Default"));
		items.add(new BaseComboItem<String>("Go", "Go"));
		items.add(new BaseComboItem<String>("Send", "Send"));
		items.add(new BaseComboItem<String>("Search", "Search"));
		items.add(new BaseComboItem<String>("Next", "Next"));
		items.add(new BaseComboItem<String>("Done", "Done"));
	}
	
	private static ImeOptionsItem instance = null;

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv iConfigEnv, IPropertyObject iPropertyObject) {
		// The same list object goes to every caller.
		return items;
	}

	@Override
	public boolean isEquals(Object obj1, Object obj2) {
		return TypeConvertor.toString(obj1).equals(TypeConvertor.toString(obj2));
	}

	public static ImeOptionsItem getInstance() {
		// Created on demand and reused, so captions are fixed at that moment.
		if (instance == null) {
			instance = new ImeOptionsItem();
		}
		return instance;
	}
}
