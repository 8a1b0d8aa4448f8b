/*
 * Offers a fixed combo list of two edit types for a step editor, Input and Scroll, each shown with
 * a caption from the Form string table. The list is filled once in the constructor and returned as
 * the same instance on every call, so any change a caller makes to it persists.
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

public class StepEditorEditTypeItem implements IComboItemsProvider<String> {

	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
	
	public StepEditorEditTypeItem() {
		items.add(new BaseComboItem<String>("Input", StringTable.getString("Form", "StepEditorEditTypeInput")));
		items.add(new BaseComboItem<String>("Scroll", StringTable.getString("Form", "StepEditorEditTypeScroll")));
	}
	
	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject obj) {
		return items;
	}

	@Override
	public boolean isEquals(Object oldObj, Object newObj) {
		return TypeConvertor.toString(oldObj).equals(TypeConvertor.toString(newObj));
	}

}
