/*
 * Supplies two fixed image-optimization choices: an empty value captioned "None" and
 * "UseResource". Captions come from the "Form" string table, and getInstance shares one lazily
 * built object.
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

public class ImageOptiModeItem implements IComboItemsProvider<String> {

	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();


	public ImageOptiModeItem() {
		// The empty value is the no-optimization choice.
		items.add(new BaseComboItem<String>("", StringTable.getString("Form","None")));
    	items.add(new BaseComboItem<String>("UseResource",StringTable.getString("Form", "UseResource")));
	}

	private static ImageOptiModeItem instance = null;

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv iConfigEnv, IPropertyObject iPropertyObject) {
		// Same list on every call; the arguments play no part.
		return items;
	}

	@Override
	public boolean isEquals(Object obj1, Object obj2) {
		return TypeConvertor.toString(obj1).equals(TypeConvertor.toString(obj2));
	}

	public static ImageOptiModeItem getInstance() {
		// Built on first request and kept for all later calls.
		if (instance == null) {
			instance = new ImageOptiModeItem();
		}
		return instance;
	}
}
