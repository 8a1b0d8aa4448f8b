/*
 * Supplies a fixed list of three font-style choices (normal, italic, inherit) for a combo box,
 * each using the same text as value and caption. getInstance lazily creates one shared provider,
 * and isEquals matches values by their text form.
 */
package com.vellelia.yes.dev.flatcanvas.prop.item;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

public class FontStyleItem implements IComboItemsProvider<String> {

	/**
	 * Filled once in the constructor. getItemList hands out this same list object, so any change a
	 * caller makes to it shows up in every later call.
	 */
	private List<BaseComboItem<String>> standerforItems = new ArrayList<BaseComboItem<String>>();

	public FontStyleItem() {
		standerforItems.add(new BaseComboItem<String>("normal", "normal"));
		standerforItems.add(new BaseComboItem<String>("italic", "italic"));
		standerforItems.add(new BaseComboItem<String>("inherit", "inherit"));
	}

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject propObj) {
		return standerforItems;
	}

	@Override
	public boolean isEquals(Object value1, Object value2) {
		// Both values are converted to text before comparing, so values of different types can
		// still match.
		return (TypeConvertor.toString(value1)).equals(TypeConvertor.toString(value2));
	}

	private static FontStyleItem instance;

	/**
	 * Created on the first call and reused afterwards. The public constructor still allows
	 * separate instances.
	 */
	public static FontStyleItem getInstance() {
		if (instance == null) {
			instance = new FontStyleItem();
		}
		return instance;
	}
}
