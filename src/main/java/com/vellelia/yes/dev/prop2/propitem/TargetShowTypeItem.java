/*
 * Builds the three target show type choices for a hyperlink, taking each key from MetaHyperLink's
 * string form of a numeric code, so the stored value matches that metadata class.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;
import com.vellelia.yigo.meta.form.component.control.MetaHyperLink;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class TargetShowTypeItem extends IPropertyItem {
	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

	public TargetShowTypeItem() {
        // Codes are added in the order 2, 0, 1, so the list order differs from numeric order, and
        // callers get the choices in that order.
        items.add(new KeyCaptionPair(MetaHyperLink.getTargetShowTypeStr(2), StringTable.getString("Form", "HyperlineTargetShowTypeCurrent")));
        items.add(new KeyCaptionPair(MetaHyperLink.getTargetShowTypeStr(0), StringTable.getString("Form", "HyperlineTargetShowTypeNew")));
        items.add(new KeyCaptionPair(MetaHyperLink.getTargetShowTypeStr(1), StringTable.getString("Form", "HyperlineTargetShowTypeNewTab")));
	}

	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
		return items;
	}
}
