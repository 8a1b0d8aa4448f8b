/*
 * Supplies the source-type choices Items, Formula, Query, Status and ParaGroup for a string combo
 * property, with captions from StringTable's Form group. getInstance creates a shared instance on
 * first use; getItemList returns that instance's own list, and isEquals compares string forms.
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

public class ComboBoxSourceTypeItem implements IComboItemsProvider<String>{

	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
	
	private static ComboBoxSourceTypeItem instance = null;
	
	public ComboBoxSourceTypeItem() {
		items.add(new BaseComboItem<String>("Items", StringTable.getString("Form", "SourceTypeItems")));
		items.add(new BaseComboItem<String>("Formula", StringTable.getString("Form", "SourceTypeFormula")));
		items.add(new BaseComboItem<String>("Query", StringTable.getString("Form", "SourceTypeQuery")));
		items.add(new BaseComboItem<String>("Status", StringTable.getString("Form", "SourceTypeStatus")));
		// The stored value ParaGroup is paired with the caption key SourceTypeGroup, so here the
		// value and the caption key differ.
		items.add(new BaseComboItem<String>("ParaGroup", StringTable.getString("Form", "SourceTypeGroup")));
	}

	/**
	 * Builds the instance on the first call and returns it afterwards; objects made with the
	 * public constructor are separate from this one.
	 */
	public static ComboBoxSourceTypeItem getInstance() {
		if(instance == null)
			instance = new ComboBoxSourceTypeItem();
		return instance;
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
