/*
 * Provides the condition types None, Number, Proportion and Custom for a string combo property,
 * with captions from StringTable's BPM group, where each caption key is the same as its value.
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

public class ConditionTypeItem implements IComboItemsProvider<String>{

	private List<BaseComboItem<String>> items;
	
	/**
	 * Built once per instance; getItemList ignores its arguments and returns this same list.
	 */
	public ConditionTypeItem() {
		items = new ArrayList<BaseComboItem<String>>();
		items.add(new BaseComboItem<String>("None", StringTable.getString("BPM", "None")));
		items.add(new BaseComboItem<String>("Number", StringTable.getString("BPM", "Number")));
		items.add(new BaseComboItem<String>("Proportion", StringTable.getString("BPM", "Proportion")));
		items.add(new BaseComboItem<String>("Custom", StringTable.getString("BPM", "Custom")));
	}

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv configEnv, IPropertyObject object) {
		return items;
	}

	/**
	 * Values match when their TypeConvertor string forms are equal, so anything whose string form
	 * is "Number" matches the Number item.
	 */
	@Override
	public boolean isEquals(Object comparedObject, Object exist) {
		return TypeConvertor.toString(comparedObject).equals(TypeConvertor.toString(exist));
	}

}
