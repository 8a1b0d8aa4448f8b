/*
 * Provides two custom-data choices, Expand and Table, for a string combo property, with captions
 * from StringTable's Form group; getItemList returns the list built in the constructor and
 * isEquals compares string forms.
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

public class CustomDataTypeItem implements IComboItemsProvider<String>{

	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
	
	/**
	 * Expand comes first and there is no blank entry, so only these two values are offered.
	 */
	public CustomDataTypeItem() {
		items.add(new BaseComboItem<String>("Expand", StringTable.getString("Form", "CustomDataTypeExpand")));//自定义数据展开
		items.add(new BaseComboItem<String>("Table", StringTable.getString("Form", "CustomDataTypeTable")));// 自定义数据表
	}

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv configEnv, IPropertyObject object) {
		return items;
	}

	@Override
	public boolean isEquals(Object comparedObject, Object exist) {
		return TypeConvertor.toString(comparedObject).equals(TypeConvertor.toString(exist));
	}
}
