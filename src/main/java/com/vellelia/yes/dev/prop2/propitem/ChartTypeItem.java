/*
 * Fixed choice list of eight chart types, Area through VBar in alphabetical key order, each
 * captioned by the Form string named ChartType plus the key, for example ChartTypePie for Pie. The
 * constructor fills it once, and getItemList returns that same list for any property object, so
 * all callers share one list per instance.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class ChartTypeItem extends IPropertyItem {
	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
	
	public ChartTypeItem() {
		items.add(new KeyCaptionPair("Area", 			StringTable.getString("Form", "ChartTypeArea")));
		items.add(new KeyCaptionPair("HBar", 			StringTable.getString("Form", "ChartTypeHBar")));
		items.add(new KeyCaptionPair("Line", 			StringTable.getString("Form", "ChartTypeLine")));
		items.add(new KeyCaptionPair("Pie", 			StringTable.getString("Form", "ChartTypePie")));
		items.add(new KeyCaptionPair("Scatter", 		StringTable.getString("Form", "ChartTypeScatter")));
		items.add(new KeyCaptionPair("StackedHBar", 	StringTable.getString("Form", "ChartTypeStackedHBar")));
		items.add(new KeyCaptionPair("StackedVBar", 	StringTable.getString("Form", "ChartTypeStackedVBar")));
		items.add(new KeyCaptionPair("VBar", 			StringTable.getString("Form", "ChartTypeVBar")));
	}
	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
		return items;
	}
}
