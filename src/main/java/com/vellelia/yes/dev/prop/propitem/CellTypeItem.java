/*
 * Supplies the control type choices for a cell, with a list that depends on the context string
 * given to the constructor. Eighteen base types are always added; "TextButton" and "DynamicDict"
 * follow unless the context is "ListViewColumn", and "Dynamic" is added only for "GridCell". Each
 * caption is the key, a comma, then the localized name from the "Form" table. getItemList returns
 * the list built at construction, whatever is passed to it.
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

public class CellTypeItem implements IComboItemsProvider<String> {
	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv configEnv, IPropertyObject designObject) {
		return items;
	}
	
	/**
	 * context must not be null, because equals is called on it. Traced: "GridCell" gives 18 + 2 +
	 * 1 = 21 entries, "ListViewColumn" gives 18, and any other string gives 20.
	 */
	public CellTypeItem(String context) {
		// Caption is the key plus a comma plus the localized name, for example "Label," followed
		// by the "Label" string.
		items.add(new BaseComboItem<String>("Label", "Label," + StringTable.getString("Form", "Label")));
		items.add(new BaseComboItem<String>("TextArea", "TextArea," + StringTable.getString("Form", "TextArea")));
		items.add(new BaseComboItem<String>("Button", "Button," + StringTable.getString("Form", "Button")));
		items.add(new BaseComboItem<String>("TextEditor", "TextEditor," + StringTable.getString("Form", "TextEditor")));
		items.add(new BaseComboItem<String>("NumberEditor", "NumberEditor," + StringTable.getString("Form", "NumberEditor")));
		items.add(new BaseComboItem<String>("CheckBox", "CheckBox," + StringTable.getString("Form", "CheckBox")));
		items.add(new BaseComboItem<String>("Dict", "Dict," + StringTable.getString("Form", "Dict")));
		items.add(new BaseComboItem<String>("DatePicker", "DatePicker," + StringTable.getString("Form", "DatePicker")));
		items.add(new BaseComboItem<String>("UTCDatePicker", "UTCDatePicker," + StringTable.getString("Form", "UTCDatePicker")));
		items.add(new BaseComboItem<String>("HyperLink", "HyperLink," + StringTable.getString("Form", "HyperLink")));
		items.add(new BaseComboItem<String>("ComboBox", "ComboBox," + StringTable.getString("Form", "ComboBox")));
		items.add(new BaseComboItem<String>("CheckListBox", "CheckListBox," + StringTable.getString("Form", "CheckListBox")));
		items.add(new BaseComboItem<String>("StepEditor", "StepEditor," + StringTable.getString("Form", "StepEditor")));
		// The caption for the "Image" key is looked up under the string name "Picture", so here
		// the key and the string-table name differ.
		items.add(new BaseComboItem<String>("Image", "Image," + StringTable.getString("Form", "Picture")));
		items.add(new BaseComboItem<String>("Icon", "Icon," + StringTable.getString("Form", "Icon")));
		items.add(new BaseComboItem<String>("ImageButton", "ImageButton," + StringTable.getString("Form", "ImageButton")));
		items.add(new BaseComboItem<String>("MonthPicker", "MonthPicker," + StringTable.getString("Form", "MonthPicker")));
		// The "TimePicker" key takes its caption from the string name "TimerPicker".
		items.add(new BaseComboItem<String>("TimePicker", "TimePicker," + StringTable.getString("Form", "TimerPicker")));

		// Any context other than "ListViewColumn", including "GridCell", gets these two entries.
		if (!context.equals("ListViewColumn")) {
			items.add(new BaseComboItem<String>("TextButton", "TextButton," + StringTable.getString("Form", "TextButton")));
			items.add(new BaseComboItem<String>("DynamicDict", "DynamicDict," + StringTable.getString("Form", "DynamicDict")));
		}
		
		// Only "GridCell" adds "Dynamic", so it is the one context that ends with 21 entries.
		if (context.equals("GridCell")) {
			items.add(new BaseComboItem<String>("Dynamic", "Dynamic," + StringTable.getString("Form", "Dynamic")));
		}
	}
	
	@Override
	public boolean isEquals(Object key, Object value) {
		return TypeConvertor.toString(key).equals(TypeConvertor.toString(value));
	}
}
