/*
 * Supplies a fixed list of thirteen font-weight choices for a combo box, each using the same text
 * as value and caption: keywords first, then nine numeric weights, then inherit. getInstance
 * lazily creates one shared provider, and isEquals matches values by their text form.
 */
package com.vellelia.yes.dev.flatcanvas.prop.item;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

public class FontWeightItem implements IComboItemsProvider<String> {

	/**
	 * Filled once in the constructor, in display order. getItemList returns this same list object
	 * rather than a new list, so a change a caller makes to it persists.
	 */
	private List<BaseComboItem<String>> standerforItems = new ArrayList<BaseComboItem<String>>();

	public FontWeightItem() {
		standerforItems.add(new BaseComboItem<String>("normal", "normal"));
		standerforItems.add(new BaseComboItem<String>("bold", "bold"));
		standerforItems.add(new BaseComboItem<String>("bolder", "bolder"));
		// Numeric weights run from 100 to 900 in steps of 100, stored as strings like the
		// keywords, so a selected value is always text.
		standerforItems.add(new BaseComboItem<String>("100", "100"));
		standerforItems.add(new BaseComboItem<String>("200", "200"));
		standerforItems.add(new BaseComboItem<String>("300", "300"));
		standerforItems.add(new BaseComboItem<String>("400", "400"));
		standerforItems.add(new BaseComboItem<String>("500", "500"));
		standerforItems.add(new BaseComboItem<String>("600", "600"));
		standerforItems.add(new BaseComboItem<String>("700", "700"));
		standerforItems.add(new BaseComboItem<String>("800", "800"));
		standerforItems.add(new BaseComboItem<String>("900", "900"));
		standerforItems.add(new BaseComboItem<String>("inherit", "inherit"));
	}

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject propObj) {

		return standerforItems;
	}

	@Override
	public boolean isEquals(Object value1, Object value2) {
		// Converts both values to text before comparing, so a stored weight matches a choice
		// whenever their text forms are the same.
		return (TypeConvertor.toString(value1)).equals(TypeConvertor.toString(value2));
	}

	private static FontWeightItem instance;

	/**
	 * Created on the first call and reused afterwards. The public constructor still allows
	 * separate instances.
	 */
	public static FontWeightItem getInstance() {
		if (instance == null) {
			instance = new FontWeightItem();
		}
		return instance;
	}
}
