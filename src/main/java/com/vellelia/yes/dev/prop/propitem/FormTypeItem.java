/*
 * Supplies a fixed list of eight form types, from "Normal" to "Template", with display text taken
 * from the "Form" string table.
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

public class FormTypeItem implements IComboItemsProvider<String> {
	
    private List<BaseComboItem<String>> items = new ArrayList<>();
      
    /**
     * Items appear in insertion order. Each stored value is a fixed word, and only the display
     * text comes from the string table, so renaming a value stops existing stored values from
     * matching it.
     */
    public FormTypeItem() {
    	items.add(new BaseComboItem<String>("Normal", StringTable.getString("Form", "FormTypeNormal")));
        items.add(new BaseComboItem<String>("Entity", StringTable.getString("Form", "FormTypeEntity")));
        items.add(new BaseComboItem<String>("Dict", StringTable.getString("Form", "FormTypeDict")));
        items.add(new BaseComboItem<String>("View", StringTable.getString("Form", "FormTypeView")));
        items.add(new BaseComboItem<String>("Report", StringTable.getString("Form", "FormTypeReport")));
        items.add(new BaseComboItem<String>("Detail", StringTable.getString("Form", "FormTypeDetail")));
        items.add(new BaseComboItem<String>("ChainDict", StringTable.getString("Form", "FormTypeChainDict")));
        items.add(new BaseComboItem<String>("Template", StringTable.getString("Form", "FormTypeTemplate")));
    }

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject obj) {
		// Arguments are ignored, and the constructor-built list is returned on every call.
		return this.items;
	}

	@Override
	public boolean isEquals(Object obj, Object other) {
		return TypeConvertor.toString(obj).equals(TypeConvertor.toString(other));
	}
}
