/*
 * Supplies the five fixed area directions center, top, bottom, left and right as choices, with
 * lowercase values and captions read once from the Form string table at construction. The list is
 * built in the constructor and returned unchanged by getItemList.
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

public class DirectionTypeItem implements IComboItemsProvider<String> {
	private List<BaseComboItem<String>> items = new ArrayList<>();

	/**
	 * Entries are added in display order, center first.
	 */
	public DirectionTypeItem() {
		items.add(new BaseComboItem<String>("center", StringTable.getString("Form", "AreaCenter")));
		items.add(new BaseComboItem<String>("top", StringTable.getString("Form", "AreaTop")));
		items.add(new BaseComboItem<String>("bottom", StringTable.getString("Form", "AreaBottom")));
		items.add(new BaseComboItem<String>("left", StringTable.getString("Form", "AreaLeft")));
		items.add(new BaseComboItem<String>("right", StringTable.getString("Form", "AreaRight")));
	}

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv configEnv, IPropertyObject object) {
		return items;
	}

	/**
	 * Values compare by their TypeConvertor string forms, so two values with equal text match.
	 */
	@Override
	public boolean isEquals(Object v1, Object v2) {
		String s1 = TypeConvertor.toString(v1);
		String s2 = TypeConvertor.toString(v2);
		return s1.equals(s2);
	}
}
