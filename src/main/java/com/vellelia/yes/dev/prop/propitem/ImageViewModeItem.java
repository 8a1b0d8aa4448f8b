/*
 * Supplies two fixed image view-mode choices, "Self" and "Pop", captioned from the "Form" string
 * table. One shared instance is built lazily through getInstance.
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

public class ImageViewModeItem implements IComboItemsProvider<String> {

	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();


	public ImageViewModeItem() {
    	// Order here is the order shown in the combo.
    	items.add(new BaseComboItem<String>("Self",StringTable.getString("Form", "ViewModeSelf")));
    	items.add(new BaseComboItem<String>("Pop", StringTable.getString("Form", "ViewModePop")));
	}

	private static ImageViewModeItem instance = null;

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv iConfigEnv, IPropertyObject iPropertyObject) {
		// Returns the prebuilt list, ignoring environment and property object.
		return items;
	}

	@Override
	public boolean isEquals(Object obj1, Object obj2) {
		return TypeConvertor.toString(obj1).equals(TypeConvertor.toString(obj2));
	}

	public static ImageViewModeItem getInstance() {
		// First call creates the instance; later calls return it unchanged.
		if (instance == null) {
			instance = new ImageViewModeItem();
		}
		return instance;
	}

}
