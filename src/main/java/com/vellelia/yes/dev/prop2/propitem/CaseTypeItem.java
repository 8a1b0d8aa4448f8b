/*
 * Supplies a fixed three-entry choice list for a text editor's case type. It pairs the keys from
 * MetaTextEditor.getCaseTypeStr for codes 0, 1 and 2 with localized captions for none, lower and
 * upper. The list is built once, and the same instance is returned for every property object.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class CaseTypeItem extends IPropertyItem {
	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
	
	public CaseTypeItem() {
		items.add(new KeyCaptionPair(MetaTextEditor.getCaseTypeStr(0), StringTable.getString("Form", "TextEditorCaseTypeNone")));
		items.add(new KeyCaptionPair(MetaTextEditor.getCaseTypeStr(1), StringTable.getString("Form", "TextEditorCaseTypeLower")));
		items.add(new KeyCaptionPair(MetaTextEditor.getCaseTypeStr(2), StringTable.getString("Form", "TextEditorCaseTypeUpper")));
	}
	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
		return items;
	}
}
