/*
 * Supplies four fixed icon-location choices (Left, Top, Right, Bottom), with captions from the
 * "Form" string table. getInstance hands out one shared lazily built object, but the public
 * constructor still allows separate instances.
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

public class IconLocationItem implements IComboItemsProvider<String> {

	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();

	public IconLocationItem() {
		// Captions reuse the tab-position strings rather than icon-specific ones.
		items.add(new BaseComboItem<String>("Left", StringTable.getString("Form", "TabPositionLeft")));
		items.add(new BaseComboItem<String>("Top", StringTable.getString("Form", "TabPositionTop")));
		items.add(new BaseComboItem<String>("Right", StringTable.getString("Form", "TabPositionRight")));
		items.add(new BaseComboItem<String>("Bottom", StringTable.getString("Form", "TabPositionBottom")));
	}

	/**
	 * Created on the first getInstance call and reused afterwards, so every caller of getInstance
	 * shares one list.
	 */
	private static IconLocationItem instance = null;

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv iConfigEnv, IPropertyObject iPropertyObject) {
		// Returns the constructor's list regardless of the arguments.
		return items;
	}

	@Override
	public boolean isEquals(Object obj1, Object obj2) {
		return TypeConvertor.toString(obj1).equals(TypeConvertor.toString(obj2));
	}

	/**
	 * Checks and creates without synchronization, so the first calls must not race if a single
	 * instance matters.
	 */
	public static IconLocationItem getInstance() {
		if (instance == null) {
			instance = new IconLocationItem();
		}
		return instance;
	}
}
