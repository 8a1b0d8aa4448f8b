/*
 * Supplies six fixed image scale-type choices whose captions are the values themselves, so no
 * string table is consulted. getInstance shares one lazily built object, and the constructor
 * remains public.
 */
package com.vellelia.yes.dev.prop.propitem;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

public class ImageScaleTypeItem implements IComboItemsProvider<String> {

	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();


	public ImageScaleTypeItem() {
		// Caption equals value here, so the text stays the same in every language.
		items.add(new BaseComboItem<String>("Center", "Center"));
		items.add(new BaseComboItem<String>("Fit_XY", "Fit_XY"));
		items.add(new BaseComboItem<String>("Fit_Start", "Fit_Start"));
		items.add(new BaseComboItem<String>("Fit_Center", "Fit_Center"));
		items.add(new BaseComboItem<String>("Fit_End", "Fit_End"));
		items.add(new BaseComboItem<String>("Center_Crop", "Center_Crop"));
	}

	private static ImageScaleTypeItem instance = null;

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv iConfigEnv, IPropertyObject iPropertyObject) {
		// Always the constructor's six entries, in insertion order.
		return items;
	}

	@Override
	public boolean isEquals(Object obj1, Object obj2) {
		return TypeConvertor.toString(obj1).equals(TypeConvertor.toString(obj2));
	}

	public static ImageScaleTypeItem getInstance() {
		// Lazy creation means the list is built only when first requested.
		if (instance == null) {
			instance = new ImageScaleTypeItem();
		}
		return instance;
	}

}
