/*
 * Turns one row's tree item into a cell's text, converting the property value with TypeConvertor
 * and wrapping it in a new read-only observable on every call, so cells do not update by
 * themselves.
 */
package com.vellelia.yes.fxapp.form.dictview;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.dict.ItemData;

import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TreeTableColumn.CellDataFeatures;
import javafx.util.Callback;

/**
 * Reads each cell by the column id as a property key. A null node gives an empty string.
 */
final class DictViewCellValueFactory implements Callback<CellDataFeatures<ItemData, String>, ObservableValue<String>> {
	private DictViewImpl  impl;

	DictViewCellValueFactory(DictViewImpl impl) {
		this.impl = impl;
	}

	@Override
	public final ObservableValue<String> call(CellDataFeatures<ItemData, String> param) {
        CellDataFeatures<ItemData, String> cdf = param;
		// The cast assumes every item placed in the table is a DictViewItem; any other TreeItem
		// would throw ClassCastException here.
		DictViewItem node = (DictViewItem) cdf.getValue();
		if (node == null) {
		  return new ReadOnlyStringWrapper("");
        }
        String value = TypeConvertor.toString(node.getPropValue(cdf.getTreeTableColumn().getId()));
        return new ReadOnlyStringWrapper(value);
	}
}
