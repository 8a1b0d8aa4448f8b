/*
 * Fixed choices for where a script runs: Undefined, Server and Client. Captions come from the
 * General string table rather than Form, and the list is built once per instance and returned as
 * is.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class ScriptRunTypeItem extends IPropertyItem {
	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

	public ScriptRunTypeItem() {
		items.add(new KeyCaptionPair("Undefined", StringTable.getString("General", "ScriptRunTypeUndefined")));
		items.add(new KeyCaptionPair("Server", StringTable.getString("General", "ScriptRunTypeServer")));
		items.add(new KeyCaptionPair("Client", StringTable.getString("General", "ScriptRunTypeClient")));
	}
	
	/**
	 * The property object is ignored, and every call returns the same list.
	 */
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propObj) {
		return items;
	}
}
