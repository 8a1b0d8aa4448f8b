/*
 * Holds a list's columns and rows in observable lists and maps each column key to its position, so
 * cells can be addressed by index or by key. Each new row gets one cell per column, built by the
 * cell factory from that column's control type. Each row also stores its own index, which insert
 * and delete set. Values written through setValue pass through the column's unit converter before
 * they are stored.
 */
package com.vellelia.yes.fxapp.form.listview;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.fxapp.Form;
import com.vellelia.yigo.view.model.component.listview.IListViewRow;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class ListModel {
	private ObservableList<ListColumn<?>> columnArray = null;
	private ObservableList<ListViewRow> rowArray = null;
	private StringHashMap<Integer> columnIndexMap = null;
	private Form form;

	public ListModel(Form form) {
		this.form = form;
		this.columnArray = FXCollections.observableArrayList();
		this.columnIndexMap = new StringHashMap();
		this.rowArray = FXCollections.observableArrayList();
	}

	public ObservableList<ListColumn<?>> getColumns() {
		return columnArray;
	}

	public ObservableList<ListViewRow> getRows() {
		return this.rowArray;
	}

	public int getRowCount() {
		return this.rowArray.size();
	}

	public IListViewRow getListRow(int rowIndex) {
		return (IListViewRow) this.rowArray.get(rowIndex);
	}

	public void appendColumn(ListColumn<?> column) {
		this.columnArray.add(column);
		// The stored index is the column's position when it was appended; getColumns exposes the
		// list itself, and columns added or removed there are not reflected in this map.
		this.columnIndexMap.put(column.getKey(), Integer.valueOf(this.columnArray.size() - 1));
	}

	public int insertRow(int rowIndex) {
		ListViewRow row = new ListViewRow();
		int newRowIndex = -1;
		// -1 or the current size appends the row, and an index inside the list inserts it there.
		// If neither branch runs, the row is not added and -1 is returned, though it still gets
		// its cells.
		if ((rowIndex == -1) || (rowIndex == this.rowArray.size())) {
			newRowIndex = this.rowArray.size();
			this.rowArray.add(row);
		} else if (rowIndex <= this.rowArray.size() + 1) {
			this.rowArray.add(rowIndex, row);
			newRowIndex = rowIndex;
		}

		row.setRowIndex(newRowIndex);
		int columnCount = this.columnArray.size();
		ListColumn<?> column = null;
		// Cells are added in column order, so a cell's position in the row matches its column's
		// index.
		for (int i = 0; i < columnCount; i++) {
			column = (ListColumn<?>) this.columnArray.get(i);
			ListCell cell = ListCellFactory.getInstance().newListCell(form, column.getControlType());
			row.addCell(cell);
		}

		return newRowIndex;
	}

	public void deleteRow(int rowIndex) {
		this.rowArray.remove(rowIndex);
		int size = this.rowArray.size();
		// Rows after the removed one move up a place and are renumbered; deleting row 1 of four
		// turns the old rows 2 and 3 into rows 1 and 2.
		for(int i = rowIndex; i < size; i++) {
			this.rowArray.get(i).setRowIndex(i);
		}
	}

	public boolean setValue(int rowIndex, int columnIndex, Object value) throws Throwable {
		ListCell cell = this.rowArray.get(rowIndex).getCell(columnIndex);
		Object oldValue = cell.getValue();

		ListColumn<?> listColumn = (ListColumn<?>) this.columnArray.get(columnIndex);
		// The cell keeps the converted value, and the result reports whether that converted value
		// differs from the cell's previous value.
		Object newValue = listColumn.getUnitConverter().convert(value);
		cell.setPropertyValue(newValue);
		return !newValue.equals(oldValue);
	}

	public Object getValue(int rowIndex, int columnIndex) {
		ListCell cell = this.rowArray.get(rowIndex).getCell(columnIndex);
		return cell.getValue();
	}

	public int findIndex(String key) {
		return this.columnIndexMap.get(key).intValue();
	}

	public boolean setValue(int rowIndex, String key, Object value) throws Throwable {
		return setValue(rowIndex, findIndex(key), value);
	}

	public Object getValue(int rowIndex, String key) {
		return getValue(rowIndex, findIndex(key));
	}

	public void clearRows() {
		this.rowArray.clear();
	}
}
