/*
 * Supplies a fixed three-entry list: an entry with empty value and text, then "Fullscreen" and
 * "Immersive" with text from the "Form" string table.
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

public class FullscreenTypeItem implements IComboItemsProvider<String> {
	private List<BaseComboItem<String>> items = new ArrayList<>();

	public FullscreenTypeItem() {
		// This entry is added first, so it is listed ahead of the two named entries.
		items.add(new BaseComboItem<String>("", ""));
		items.add(new BaseComboItem<String>("Fullscreen", StringTable.getString("Form", "Fullscreen")));
		items.add(new BaseComboItem<String>("Immersive", StringTable.getString("Form", "Immersive")));
	}

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject obj) {
		// Arguments are ignored, and the same list is returned each time.
		return this.items;
	}

	@Override
	public boolean isEquals(Object obj, Object other) {
		return TypeConvertor.toString(obj).equals(TypeConvertor.toString(other));
	}
}
