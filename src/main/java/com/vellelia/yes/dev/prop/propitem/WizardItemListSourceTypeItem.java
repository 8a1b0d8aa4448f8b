/*
 * Supplies the three fixed source kinds for a wizard item's list: Data, Formula and Query,
 * captioned from the "Form" string group. The list is built once per instance in that order, and
 * getItemList returns it unchanged whatever arguments it gets. getInstance lazily creates one
 * shared instance and reuses it.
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

public class WizardItemListSourceTypeItem implements IComboItemsProvider<String> {

	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
	private static WizardItemListSourceTypeItem instance = null;

	public WizardItemListSourceTypeItem() {
		this.items.add(new BaseComboItem<String>("Data", StringTable.getString("Form", "WizardItemListSourceData")));
		this.items.add(new BaseComboItem<String>("Formula", StringTable.getString("Form", "WizardItemListSourceFormula")));
		this.items.add(new BaseComboItem<String>("Query", StringTable.getString("Form", "WizardItemListSourceQuery")));
	}

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv configEnv, IPropertyObject propertyObject) {
		return this.items;
	}
	
	/**
	 * Matches a stored value against an item key by comparing both as text through
	 * TypeConvertor.toString.
	 */
	@Override
	public boolean isEquals(Object value1, Object value2) {
		return TypeConvertor.toString(value1).equals(TypeConvertor.toString(value2));
	}

	public static WizardItemListSourceTypeItem getInstance() {
		if (instance == null) {
			instance = new WizardItemListSourceTypeItem();
		}
		return instance;
	}
}
