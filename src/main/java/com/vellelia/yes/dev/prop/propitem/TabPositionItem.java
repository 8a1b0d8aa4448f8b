/*
 * Lists the four tab positions in the order top, right, bottom, left, with lowercase stored values
 * and captions from the Form string table. The list is built once and returned as the same
 * instance on every call. isEquals treats two values as equal when their TypeConvertor string
 * forms match.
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

public class TabPositionItem implements IComboItemsProvider<String> {

	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();

	public TabPositionItem() {
		items.add(new BaseComboItem<String>("top", StringTable.getString("Form", "TabPositionTop")));
		items.add(new BaseComboItem<String>("right", StringTable.getString("Form", "TabPositionRight")));
		items.add(new BaseComboItem<String>("bottom", StringTable.getString("Form", "TabPositionBottom")));
		items.add(new BaseComboItem<String>("left", StringTable.getString("Form", "TabPositionLeft")));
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
