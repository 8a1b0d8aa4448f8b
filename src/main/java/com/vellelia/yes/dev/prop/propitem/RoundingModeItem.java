/*
 * Provides a fixed set of five rounding mode choices for a property combo; values are constant
 * names and labels are localized text looked up in the Form string table.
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

public class RoundingModeItem implements IComboItemsProvider<String> {

	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
	
	/**
	 * Labels are fetched once here at construction, so they hold whatever the string table
	 * returned at that moment; getItemList returns this same list on every call and ignores its
	 * arguments.
	 */
	public RoundingModeItem() {
		items.add(new BaseComboItem<String>("ROUND_UP", StringTable.getString("Form", "RoundUP")));
		items.add(new BaseComboItem<String>("ROUND_DOWN", StringTable.getString("Form", "RoundDown")));
		items.add(new BaseComboItem<String>("ROUND_CEILING", StringTable.getString("Form", "RoundCeiling")));
		items.add(new BaseComboItem<String>("ROUND_FLOOR", StringTable.getString("Form", "RoundFloor")));
		items.add(new BaseComboItem<String>("HALF_UP", StringTable.getString("Form", "HalfUP")));
	}
	
	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject obj) {
		return items;
	}
	
	@Override
	public boolean isEquals(Object value, Object other) {
		return TypeConvertor.toString(value).equals(TypeConvertor.toString(other));
	}
	
}
