/*
 * Supplies the Fixed and Scrollable tab modes as a fixed combo list captioned from the Form string
 * table. The constructor fills the list once, and getItemList returns it unchanged whatever its
 * arguments, so every caller sees the same list instance.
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

public class TabModeItem implements IComboItemsProvider<String> {

	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
	
	public TabModeItem() {
		items.add(new BaseComboItem<String>("Fixed", StringTable.getString("Form", "TabModelFixed")));
		items.add(new BaseComboItem<String>("Scrollable", StringTable.getString("Form", "TabModeScrollable")));
	}
	
	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject obj) {
		return items;
	}

	@Override
	public boolean isEquals(Object oldObj, Object newObj) {
		return TypeConvertor.toString(oldObj).equals(TypeConvertor.toString(newObj));
	}

}
