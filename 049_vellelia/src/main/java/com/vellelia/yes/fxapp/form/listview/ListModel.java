/*
 * Holds a list view's columns and rows as observable lists, plus a map from column key to column
 * position. Columns should be appended before rows are inserted, because insertRow builds one cell
 * per existing column in column order, which keeps a row's cell index equal to its column index
 * for getValue, setValue and ListCellValueFactory. Key-based access resolves the index through
 * findIndex and then uses the index-based methods.
 */
package com.vellelia.yes.fxapp.form.listview;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.converter.IUnitConverter;
import com.vellelia.yigo.view.model.component.listview.IListViewRow;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class ListModel {
	private Form form;
	private ObservableList<ListColumn<?>> columnArray = null;
	private ObservableList<ListViewRow> rowArray = null;
	private StringHashMap<Integer> columnIndexMap = null;

	
	public ListModel(Form form) {
		this.form = form;
		columnArray = FXCollections.observableArrayList();
		columnIndexMap = new StringHashMap<Integer>();
		rowArray = FXCollections.observableArrayList();
	}
	
	public ObservableList<ListColumn<?>> getColumns() {
		return columnArray;
	}
	
	public ObservableList<ListViewRow> getRows() {
		return rowArray;
	}
	
	public int getRowCount() {
		return rowArray.size();
	}
	
	public IListViewRow getListRow(int rowIndex) {
		return (IListViewRow) rowArray.get(rowIndex);
	}
	
	public void appendColumn(ListColumn<?> column) {
		columnArray.add(column);
		// The stored index is the new column's position, e.g. the third column appended gets 2.
		columnIndexMap.put(column.getKey(), columnArray.size() - 1);
	}
	
	public int insertRow(int index) {
		ListViewRow dataRow = new ListViewRow();
		int rowIndex = -1;
		// -1 or the current size appends; with 3 rows, insertRow(-1) and insertRow(3) both add the
		// row at index 3.
		if (index == -1 || index == rowArray.size()) {
			rowIndex = rowArray.size();
			rowArray.add(dataRow);
		} else if (index <= rowArray.size() + 1) {
			rowArray.add(index, dataRow);
			rowIndex = index;
		}
		dataRow.setRowIndex(rowIndex);
		int len = columnArray.size();
		for (int i = 0; i < len; i++) {
			ListColumn<?> column = columnArray.get(i);
			// The cell type follows the column's control type; an unsupported type makes
			// ListCellFactory throw.
			ListCell cell = ListCellFactory.getInstance().newListCell(form, column.getControlType());
			dataRow.addCell(cell);
		}
		return rowIndex;
	}
	
	public void deleteRow(int rowIndex) {
		rowArray.remove(rowIndex);
		int len = rowArray.size();
		// Rows after the removed one shift down, so their stored indexes are rewritten: deleting
		// row 1 of 4 renumbers the old rows 2 and 3 to 1 and 2.
		for (int i = rowIndex; i < len; i++) {
			rowArray.get(i).setRowIndex(i);
		}
	}
	
	/**
	 * Returns true only when the converted value differs from the old one. Needs a unit converter
	 * on the column.
	 */
	public boolean setValue(int rowIndex, int columnIndex, Object value) throws Throwable {
		ListViewRow row = rowArray.get(rowIndex);
		ListCell cell = row.getCell(columnIndex);
		
		// Read before the new value is set, so the comparison below sees the previous value.
		Object oldValue = cell.getValue();
		IUnitConverter convert = columnArray.get(columnIndex).getUnitConverter();
		Object newValue = convert.convert(value);
		cell.setPropertyValue(newValue);
		
		// Null-safe comparison: null to null is no change, null to a value or back is a change,
		// otherwise equals decides.
		if (newValue == null ? oldValue != null : !newValue.equals(oldValue)) {
			return true;
		} else {
			return false;
		}
	}
	
	public Object getValue(int rowIndex, int columnIndex) {
		ListViewRow row = rowArray.get(rowIndex);
		ListCell cell = row.getCell(columnIndex);
		return cell.getValue();
	}
	
	public int findIndex(String columnKey) {	
		return columnIndexMap.get(columnKey);
	}
	
	public boolean setValue(int rowIndex, String columnKey, Object value) throws Throwable {
		int index = this.findIndex(columnKey);
		return setValue(rowIndex, index, value);
	}
	
	public Object getValue(int rowIndex, String columnKey) {
		int index = this.findIndex(columnKey);
		return this.getValue(rowIndex, index);
	}
	
	public void clearRows() {
		rowArray.clear();
	}
}
