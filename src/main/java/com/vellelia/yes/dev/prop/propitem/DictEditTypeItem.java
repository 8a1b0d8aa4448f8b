/*
 * Supplies the three fixed edit-type choices Pop, Dialog and Sideslip, with captions looked up
 * once from the Form string table when the provider is built. getItemList ignores its arguments
 * and returns that same list each time; values compare as strings.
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

public class DictEditTypeItem implements IComboItemsProvider<String> {
	private List<BaseComboItem<String>> items = new ArrayList<>();
	
	public DictEditTypeItem() {
		// Order here is the order shown: Pop first, then Dialog, then Sideslip.
		items.add(new BaseComboItem<String>("Pop", StringTable.getString("Form", "EditTypePop")));
		items.add(new BaseComboItem<String>("Dialog", StringTable.getString("Form", "EditTypeDialog")));
		items.add(new BaseComboItem<String>("Sideslip", StringTable.getString("Form", "EditTypeSideslip")));
	}
	
	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv configEnv, IPropertyObject object) {
		return items;
	}

	@Override
	public boolean isEquals(Object v1, Object v2) {
		String s1 = TypeConvertor.toString(v1);
		String s2 = TypeConvertor.toString(v2);
		return s1.equals(s2);
	}
	
	private static ComboBoxEditTypeItem instance = null;
	
	public static ComboBoxEditTypeItem getInstance() {
		if (instance == null) {
			instance = new ComboBoxEditTypeItem();
		} 
		return instance;
	}
}
