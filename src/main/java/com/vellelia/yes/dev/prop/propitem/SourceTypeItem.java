/*
 * Supplies three source type choices, Data, Resource and URL, as combo entries with labels from
 * the Form string table.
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

public class SourceTypeItem implements IComboItemsProvider<String> {

	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
	
	/**
	 * The list is filled once per instance; getItemList returns it unchanged whatever environment
	 * or property object it receives.
	 */
	public SourceTypeItem() {
		items.add(new BaseComboItem<String>("Data", StringTable.getString("Form", "SourceTypeData")));
		items.add(new BaseComboItem<String>("Resource", StringTable.getString("Form", "SourceTypeResource")));
		items.add(new BaseComboItem<String>("URL", StringTable.getString("Form", "SourceTypeURL")));
	}
	
	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject obj) {
		return items;
	}
	
	/**
	 * Equality is decided on the string form of both values.
	 */
	@Override
	public boolean isEquals(Object value, Object other) {
		return TypeConvertor.toString(value).equals(TypeConvertor.toString(other));
	}

}
