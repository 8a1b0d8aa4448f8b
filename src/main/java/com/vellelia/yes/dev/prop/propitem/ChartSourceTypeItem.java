/*
 * Supplies the chart data source choices for a combo box: an empty entry, then "Grid", "ListView"
 * and "DataObject", captioned from the "Form" string table. The list is built once and returned by
 * each getItemList call. isEquals compares key and value by their string forms.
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

public class ChartSourceTypeItem implements IComboItemsProvider<String> {
	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv configEnv, IPropertyObject designObject) {
		return items;
	}
	
	public ChartSourceTypeItem() {
		// The empty key and empty caption are added first, before the three source types.
		items.add(new BaseComboItem<String>("", ""));
		items.add(new BaseComboItem<String>("Grid", StringTable.getString("Form", "SourceGrid")));
		items.add(new BaseComboItem<String>("ListView", StringTable.getString("Form", "SourceListView")));
		items.add(new BaseComboItem<String>("DataObject", StringTable.getString("Form", "SourceDataObject")));
	}
	
	@Override
	public boolean isEquals(Object key, Object value) {
		return TypeConvertor.toString(key).equals(TypeConvertor.toString(value));
	}
}
