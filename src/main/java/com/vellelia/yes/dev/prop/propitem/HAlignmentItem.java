/*
 * Supplies fixed horizontal-alignment choices whose values are Center, Left and Right, with
 * captions from the "Form" string table. The list is built once in the constructor and returned
 * unchanged on every call.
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

public class HAlignmentItem implements IComboItemsProvider<String> {
	
	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
	
	
	/**
	 * When property is true, an entry with an empty value and a default-mode caption comes first,
	 * giving a choice that leaves the alignment unset.
	 */
	public HAlignmentItem(boolean property) {
		if (property) {
			items.add(new BaseComboItem<String>("", StringTable.getString("Form", "DefaultMode")));
		}
		items.add(new BaseComboItem<String>("Center", StringTable.getString("Form", "HAlignCenter")));
		items.add(new BaseComboItem<String>("Left", StringTable.getString("Form", "HAlignLeft")));
		items.add(new BaseComboItem<String>("Right", StringTable.getString("Form", "HAlignRight")));
	}
	
	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv iConfigEnv, IPropertyObject iPropertyObject) {
		// Both arguments are ignored, and the list itself is returned rather than a copy.
		return items;
	}


	@Override
	public boolean isEquals(Object obj1, Object obj2) {
		return TypeConvertor.toString(obj1).equals(TypeConvertor.toString(obj2));
	}

}
