/*
 * Supplies the three fixed vertical alignment choices for a property combo: Center, Top and
 * Bottom, captioned from the "Form" string group under VAlign keys. Items are built once per
 * instance with Center first, and getItemList returns the same list on every call regardless of
 * its arguments.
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

public class VAlignmentItem implements IComboItemsProvider<String> {
	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
	private static VAlignmentItem instance = null;

	public VAlignmentItem() {
		this.items.add(new BaseComboItem<String>("Center", StringTable.getString("Form", "VAlignCenter")));
		this.items.add(new BaseComboItem<String>("Top", StringTable.getString("Form", "VAlignTop")));
		this.items.add(new BaseComboItem<String>("Bottom", StringTable.getString("Form", "VAlignBottom")));
	}

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv configEnv, IPropertyObject propertyObject) {
		return this.items;
	}

	@Override
	public boolean isEquals(Object value1, Object value2) {
		return TypeConvertor.toString(value1).equals(TypeConvertor.toString(value2));
	}
	
	/**
	 * Creates the shared instance on the first request and returns it afterwards; the public
	 * constructor still allows separate instances.
	 */
	public static VAlignmentItem getInstance() {
		if (instance == null) {
			instance = new VAlignmentItem();
		}
		return instance;
	}
}
