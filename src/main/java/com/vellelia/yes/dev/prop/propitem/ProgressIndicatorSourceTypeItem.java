/*
 * Offers the two progress indicator source types, Items and Data, as combo choices, with captions
 * from the Form string table.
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

public class ProgressIndicatorSourceTypeItem implements IComboItemsProvider<String> {

	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();

	/**
	 * The two items are added once, here, in display order.
	 */
	public ProgressIndicatorSourceTypeItem() {
		this.items.add(new BaseComboItem<String>("Items", StringTable.getString("Form", "ProgressIndicatorSourceTypeItems")));
		this.items.add(new BaseComboItem<String>("Data", StringTable.getString("Form", "ProgressIndicatorSourceTypeData")));
	}
	
	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject object) {
		// Returns the stored list itself for any arguments, so edits made by a caller persist.
		return this.items;
	}
	
	/**
	 * Compares the TypeConvertor string forms of the two values.
	 */
	public boolean isEquals(Object value1, Object value2) {
		return TypeConvertor.toString(value1).equals(TypeConvertor.toString(value2));
	}
}
