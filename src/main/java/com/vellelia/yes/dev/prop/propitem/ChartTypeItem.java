/*
 * Supplies the eight chart type choices for a combo box property, each key paired with a caption
 * from the "Form" string table. The constructor fills the list, and getItemList returns the same
 * list on every call without looking at its arguments. isEquals treats a key and a value as equal
 * when their string forms match.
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

public class ChartTypeItem implements IComboItemsProvider<String> {
	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv configEnv, IPropertyObject designObject) {
		return items;
	}
	
	public ChartTypeItem() {
		// Entries are added in alphabetical key order, "Area" through "VBar", and getItemList
		// hands them back in that order.
		items.add(new BaseComboItem<String>("Area", StringTable.getString("Form", "ChartTypeArea")));
		items.add(new BaseComboItem<String>("HBar", StringTable.getString("Form", "ChartTypeHBar")));
		items.add(new BaseComboItem<String>("Line", StringTable.getString("Form", "ChartTypeLine")));
		items.add(new BaseComboItem<String>("Pie", StringTable.getString("Form", "ChartTypePie")));
		items.add(new BaseComboItem<String>("Scatter", StringTable.getString("Form", "ChartTypeScatter")));
		items.add(new BaseComboItem<String>("StackedHBar", StringTable.getString("Form", "ChartTypeStackedHBar")));
		items.add(new BaseComboItem<String>("StackedVBar", StringTable.getString("Form", "ChartTypeStackedVBar")));
		items.add(new BaseComboItem<String>("VBar", StringTable.getString("Form", "ChartTypeVBar")));
	}
	
	@Override
	public boolean isEquals(Object key, Object value) {
		// Comparison is on string forms, so a key "Pie" matches any value whose string form is
		// "Pie".
		return TypeConvertor.toString(key).equals(TypeConvertor.toString(value));
	}
}
