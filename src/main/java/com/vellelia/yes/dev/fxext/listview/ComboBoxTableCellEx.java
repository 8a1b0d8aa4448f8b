/*
 * Editable cell built on ComboBoxTableCell. On its first edit it takes the combo box that the
 * superclass set as graphic and attaches a showing handler and a selection listener to it.
 * selectIndexChanged then reports the selected item's value for this row and column to the list
 * view's value handler.
 */
package com.vellelia.yes.dev.fxext.listview;

import com.vellelia.yes.design.basis.fxext.ComboItem;

import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ComboBoxBase;
import javafx.scene.control.cell.ComboBoxTableCell;
import javafx.util.StringConverter;

public class ComboBoxTableCellEx<S, T> extends ComboBoxTableCell<S, T> {
	ComboBox<ComboItem> comboBox = null;
	private ListViewEx listViewEx = null;
	ComboBoxListColumn column = null;

	public ComboBoxTableCellEx(ListViewEx listViewEx, StringConverter<T> converter, ComboBoxListColumn column, ObservableList<T> items) {
		super(converter, items);
		
		this.listViewEx = listViewEx;
		
		this.column = column;

		this.setAlignment(Pos.CENTER_LEFT);

		this.setPrefHeight(30.0D);
	}

	@Override
	public void updateItem(T item, boolean empty) {
		super.updateItem(item, empty);
	}

	/**
	 * Relies on startEdit having run, since comboBox is only assigned there. A cleared selection
	 * sends null as the value, and handler errors are printed rather than rethrown.
	 */
	final void selectIndexChanged(Object param) {
		int rowIndex = this.getTableRow().getIndex();
		int columnIndex = this.getTableView().getColumns().indexOf(this.getTableColumn());
		ComboItem item = this.comboBox.getSelectionModel().getSelectedItem();
		Object value = (item == null) ? null : item.getValue();

		try {
			this.listViewEx.getValueHandler().changed(rowIndex, columnIndex, value);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void startEdit() {
		super.startEdit();
		
		// The null check keeps the handler and listener from being attached again on later edits
		// of this cell.
		if (this.comboBox == null) {
			this.comboBox = (ComboBox) this.getGraphic();

			comboBox.addEventHandler(ComboBoxBase.ON_SHOWING,
					new ComboBoxItemsHandler(this));
			
			comboBox.getSelectionModel().selectedIndexProperty().addListener(new ComboBoxSelectionListener(this));
		}
	}
}
