/*
 * Supplies the text of each query table cell by reading, from the row's BaseItem, the value whose
 * key is the column's id, and converting it to a string.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.dict.BaseItem;

import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

final class DictQueryColumnValueFactory implements Callback<TableColumn.CellDataFeatures<BaseItem, String>, ObservableValue<String>> {
	
	private DictQueryPaneImpl impl;
	
	DictQueryColumnValueFactory(DictQueryPaneImpl impl){
		this.impl = impl;
	}
	
	@Override
	public final ObservableValue<String> call(TableColumn.CellDataFeatures<BaseItem, String> param) {
		BaseItem item = param.getValue();
		// A row with no item shows an empty string.
		if (item == null) {
			return new ReadOnlyStringWrapper("");
		}
		// The column id serves as the item key: a column with id "Code" shows
		// TypeConvertor.toString(item.getValue("Code")).
		String value = TypeConvertor.toString(item.getValue(param.getTableColumn().getId()));
		return new ReadOnlyStringWrapper(value);
	}
}
