/*
 * Provides the two link types for a sub-detail, Parent and Foreign, as a fixed combo list
 * captioned from the Form string table. isEquals compares values by their TypeConvertor string
 * form, so equal text counts as the same choice whatever the stored type.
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

public class SubDetailLinkTypeItem implements IComboItemsProvider<String> {

	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
	
	public SubDetailLinkTypeItem() {
		items.add(new BaseComboItem<String>("Parent", StringTable.getString("Form", "LinkTypeParent")));
		items.add(new BaseComboItem<String>("Foreign", StringTable.getString("Form", "LinkTypeForeign")));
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
