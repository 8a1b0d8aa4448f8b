/*
 * Supplies a fixed list of eight form type keys, Normal, Entity, Dict, View, Report, Detail,
 * ChainDict and Template, with captions taken from the Form string table.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class FormTypeItem extends IPropertyItem {

	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
	
	/**
	 * Entries keep the order added here, and captions are resolved once, when the item is built.
	 */
	public FormTypeItem() {
		items.add(new KeyCaptionPair("Normal", StringTable.getString("Form", "FormTypeNormal")));
		items.add(new KeyCaptionPair("Entity", StringTable.getString("Form", "FormTypeEntity")));
		items.add(new KeyCaptionPair("Dict", StringTable.getString("Form", "FormTypeDict")));
		items.add(new KeyCaptionPair("View", StringTable.getString("Form", "FormTypeView")));
		items.add(new KeyCaptionPair("Report", StringTable.getString("Form", "FormTypeReport")));
		items.add(new KeyCaptionPair("Detail", StringTable.getString("Form", "FormTypeDetail")));
		items.add(new KeyCaptionPair("ChainDict", StringTable.getString("Form", "FormTypeChainDict")));
		items.add(new KeyCaptionPair("Template", StringTable.getString("Form", "FormTypeTemplate")));
	}
	
	/**
	 * Returns the same list on every call, whatever the edited object, so any change to it is seen
	 * by all callers.
	 */
	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
		return items;
	}

}
