/*
 * Cell factory for combo box columns: it holds the list view, converter, owning column and item
 * list, and passes all four to each new ComboBoxTableCellEx, so every cell in the column shares
 * one item list and one converter.
 */
package com.vellelia.yes.dev.fxext.listview;

import javafx.collections.ObservableList;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;
import javafx.util.StringConverter;

public class ComboBoxCellFactory implements Callback<TableColumn<ListRow, Object>, TableCell<ListRow, Object>> {
	private StringConverter<Object> convertor = null;
	private ObservableList items = null;
	private ListViewEx listViewEx = null;
	private ComboBoxListColumn column = null;

	public ComboBoxCellFactory(ListViewEx listViewEx, StringConverter<Object> convertor, ComboBoxListColumn column,
			ObservableList items) {
		this.listViewEx = listViewEx;
		this.column = column;
		this.convertor = convertor;
		this.items = items;
	}

	@Override
	public TableCell<ListRow, Object> call(TableColumn<ListRow, Object> param) {
		// The column argument is not used.
		return new ComboBoxTableCellEx<>(this.listViewEx, this.convertor, this.column, this.items);
	}
}
