/*
 * Supplies five fixed label line-break choices (Head, Tail, Middle, Marquee, EndHide), with
 * captions from the "Form" string table. One shared object is built lazily by getInstance, and the
 * public constructor still allows others.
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

public class LabelLineBreakTypeItem implements IComboItemsProvider<String> {

	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();


	public LabelLineBreakTypeItem() {
		// Caption keys equal the values here, so each value doubles as its string-table key.
		items.add(new BaseComboItem<String>("Head", StringTable.getString("Form", "Head")));
		items.add(new BaseComboItem<String>("Tail", StringTable.getString("Form", "Tail")));
		items.add(new BaseComboItem<String>("Middle", StringTable.getString("Form", "Middle")));
		items.add(new BaseComboItem<String>("Marquee", StringTable.getString("Form", "Marquee")));
		items.add(new BaseComboItem<String>("EndHide", StringTable.getString("Form", "EndHide")));
	}

	private static LabelLineBreakTypeItem instance = null;

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv iConfigEnv, IPropertyObject iPropertyObject) {
		// The arguments do not affect the result; the same list is returned each time.
		return items;
	}

	@Override
	public boolean isEquals(Object obj1, Object obj2) {
		return TypeConvertor.toString(obj1).equals(TypeConvertor.toString(obj2));
	}

	public static LabelLineBreakTypeItem getInstance() {
		// Instance created the first time it is requested.
		if (instance == null) {
			instance = new LabelLineBreakTypeItem();
		}
		return instance;
	}

}
