/*
 * Builds the list of cell types a column or cell may use, as key and caption pairs where each
 * caption is the key, a comma, and the localized name. Fifteen types are always present and
 * tagName decides the rest, so each tag needs its own instance. After construction the list does
 * not change and is returned as is for any property object.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class CellTypeItem extends IPropertyItem {
	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
	
	public CellTypeItem(String tagName) {
		items.add(new KeyCaptionPair("Label", "Label," + StringTable.getString("Form", "Label")));
		items.add(new KeyCaptionPair("Button", "Button," + StringTable.getString("Form", "Button")));
		items.add(new KeyCaptionPair("TextEditor", "TextEditor," + StringTable.getString("Form", "TextEditor")));
		items.add(new KeyCaptionPair("NumberEditor", "NumberEditor," + StringTable.getString("Form", "NumberEditor")));
		items.add(new KeyCaptionPair("CheckBox", "CheckBox," + StringTable.getString("Form", "CheckBox")));
		items.add(new KeyCaptionPair("Dict", "Dict," + StringTable.getString("Form", "Dict")));
		items.add(new KeyCaptionPair("DatePicker", "DatePicker," + StringTable.getString("Form", "DatePicker")));
		items.add(new KeyCaptionPair("UTCDatePicker", "UTCDatePicker," + StringTable.getString("Form", "UTCDatePicker")));
		items.add(new KeyCaptionPair("HyperLink", "HyperLink," + StringTable.getString("Form", "HyperLink")));
		items.add(new KeyCaptionPair("ComboBox", "ComboBox," + StringTable.getString("Form", "ComboBox")));
		items.add(new KeyCaptionPair("CheckListBox", "CheckListBox," + StringTable.getString("Form", "CheckListBox")));
		items.add(new KeyCaptionPair("StepEditor", "StepEditor," + StringTable.getString("Form", "StepEditor")));
		
		// The Image key takes its localized name from the Picture string, not from Image.
		items.add(new KeyCaptionPair("Image", "Image," + StringTable.getString("Form", "Picture")));
		items.add(new KeyCaptionPair("Icon", "Icon," + StringTable.getString("Form", "Icon")));
		items.add(new KeyCaptionPair("ImageButton", "ImageButton," + StringTable.getString("Form", "ImageButton")));
		
		// Every tag except ListViewColumn also gets TextButton and DynamicDict, and GridCell gets
		// Custom and Dynamic on top. That gives 19 entries for GridCell, 15 for ListViewColumn and
		// 17 for any other tag. A null tagName throws NullPointerException here.
		if (!(tagName.equals("ListViewColumn"))) {
			items.add(new KeyCaptionPair("TextButton", "TextButton," + StringTable.getString("Form", "TextButton")));
			items.add(new KeyCaptionPair("DynamicDict", "DynamicDict," + StringTable.getString("Form", "DynamicDict")));
		}
		
		if (tagName.equals("GridCell")) {
			items.add(new KeyCaptionPair("Custom", "Custom," + StringTable.getString("Form", "Custom")));
			items.add(new KeyCaptionPair("Dynamic", "Dynamic," + StringTable.getString("Form", "Dynamic")));
		}
	}
	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
		return items;
	}
}
