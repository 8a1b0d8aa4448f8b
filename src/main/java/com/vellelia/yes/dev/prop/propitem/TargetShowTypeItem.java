/*
 * Supplies the target show types for a hyperlink, taking each stored value from
 * MetaHyperLink.getTargetShowTypeStr so the strings stay in step with that metadata class. The
 * list is built once, and getItemList returns it unchanged on every call.
 */
package com.vellelia.yes.dev.prop.propitem;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.MetaHyperLink;

import java.util.ArrayList;
import java.util.List;

public class TargetShowTypeItem implements IComboItemsProvider<String> {

	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();

	public TargetShowTypeItem() {
		// Entries are added for codes 2, 0 and 1 in that order, so the combo lists them in this
		// order rather than by code.
		items.add(new BaseComboItem<String>(MetaHyperLink.getTargetShowTypeStr(2), StringTable.getString("Form", "HyperlineTargetShowTypeCurrent")));
		items.add(new BaseComboItem<String>(MetaHyperLink.getTargetShowTypeStr(0), StringTable.getString("Form", "HyperlineTargetShowTypeNew")));
		items.add(new BaseComboItem<String>(MetaHyperLink.getTargetShowTypeStr(1), StringTable.getString("Form", "HyperlineTargetShowTypeNewTab")));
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
