/*
 * Supplies the fixed yes/no choices for a property combo: the values "true" and "false", with
 * captions from the "General" string group. The items are built once per instance, and getItemList
 * returns that same list on every call, whatever arguments it gets.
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

public class TrueFalseItem implements IComboItemsProvider<String> {

	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
	private static TrueFalseItem instance = null;

	public TrueFalseItem() {
		this(false);
	}

	/**
	 * With addEmptyItem set, a blank value with a blank caption goes first, giving three entries
	 * instead of two.
	 */
	public TrueFalseItem(boolean addEmptyItem) {
		if(addEmptyItem)
		{
			this.items.add(new BaseComboItem<String>("", ""));
		}
		this.items.add(new BaseComboItem<String>("true", StringTable.getString("General", "True")));
		this.items.add(new BaseComboItem<String>("false", StringTable.getString("General", "False")));
	}

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv configEnv, IPropertyObject propertyObject) {
		return this.items;
	}

	/**
	 * Creates one shared instance on the first call, using the form without the empty entry, and
	 * returns it after that.
	 */
	public static TrueFalseItem getInstance() {
		if (instance == null) {
			instance = new TrueFalseItem();
		}
		return instance;
	}
	@Override
	public boolean isEquals(Object value1, Object value2) {
		return TypeConvertor.toString(value1).equals(TypeConvertor.toString(value2));
	}
}
