/*
 * Two fixed script language choices, Formula and JavaScript, captioned from the General string
 * table when the instance is constructed.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class ScriptTypeItem extends IPropertyItem {
	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

	public ScriptTypeItem() {
		items.add(new KeyCaptionPair("Formula", StringTable.getString("General", "ScriptTypeFormula")));
		items.add(new KeyCaptionPair("JavaScript", StringTable.getString("General", "ScriptTypeJavaScript")));
	}
	
	/**
	 * Returns the same two-entry list each time, regardless of the property object.
	 */
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propObj) {
		return items;
	}

}
