/*
 * Stores the columns and rows shown by ListViewEx, with a key-to-position map for addressing
 * columns by key. insertRow builds one cell per current column, so columns must be appended before
 * rows are added. Inserts and deletes rewrite the rowIndex of the rows they shift so it matches
 * list position. Values pass through the column's unit converter when written and are unwrapped
 * from DataNode or ComboItem when read.
 */
package com.vellelia.yes.dev.fxext.listview;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.fxapp.form.base.DataNode;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class ListModel {
	private ObservableList<ListColumn<?>> columnArray = null;
	private ObservableList<ListRow> rowArray = null;
	/**
	 * Maps a column key to its position in columnArray. appendColumn records size minus one after
	 * adding, so the third appended column maps to 2, and appendSequenceColumn records its key at
	 * 0.
	 */
	private StringHashMap<Integer> columnIndexMap = null;

	/**
	 * Set by appendSequenceColumn. ListViewExValueHandler checks it to write a running number into
	 * column 0 of the rows it appends.
	 */
	private boolean hasSequenceColumn = false;

	public ListModel() {
		this.columnArray = FXCollections.observableArrayList();
		this.columnIndexMap = new StringHashMap<Integer>();
		this.rowArray = FXCollections.observableArrayList();
	}

	public ObservableList<ListColumn<?>> getColumns() {
		return this.columnArray;
	}

	public ObservableList<ListRow> getRows() {
		return this.rowArray;
	}

	public void appendColumn(ListColumn<?> column) {
		this.columnArray.add(column);
		this.columnIndexMap.put(column.getKey(), this.columnArray.size() - 1);
	}

	public void appendSequenceColumn() {
		DataNodeListColumn sequenceColumn;
		sequenceColumn = new DataNodeListColumn("sqe", 209);
		sequenceColumn.setPrefWidth(30);
		this.columnArray.add(0, sequenceColumn);
		this.columnIndexMap.put(sequenceColumn.getKey(), 0);
		hasSequenceColumn = true;
	}

	/**
	 * Returns the position of the new row. An index of -1 appends. Otherwise fresh puts the row
	 * after index, and a non-fresh insert puts it at index, pushing the existing row down. Example
	 * with rows 0 to 4: insertRow(2, true) adds at 3, renumbers rows 3 to 5 and returns 3.
	 * insertRow(4, false) adds at 4, and only the displaced last row needs its index moved to 5.
	 */
	public int insertRow(int index, boolean fresh) {
		ListRow row = new ListRow();
		if (index == -1 || index == this.rowArray.size() - 1) {
			if (index == -1 || fresh) {
				this.rowArray.add(row);
				index = this.rowArray.size() - 1;
			} else {
				this.rowArray.add(index, row);
				this.rowArray.get(index + 1).setRowIndex(index + 1);
			}
			row.setRowIndex(index);
		} else {
			if (fresh) {
				this.rowArray.add(index + 1, row);
				index++;
			} else {
				this.rowArray.add(index, row);
			}
			row.setRowIndex(index);
			for (int i = index; i < this.rowArray.size(); i++) {
				this.rowArray.get(i).setRowIndex(i);
			}
		}
		// Cells are created in column order, so cell i of the new row belongs to column i. Columns
		// of control type 200 also get an initial value written through setValue with null.
		int columnSize = this.columnArray.size();
		for (int i = 0; i < columnSize; i++) {
			ListColumn<?> column = this.columnArray.get(i);
			ListCell listCell = ListCellFactory.getInstance().newListCell(column.getControlType());
			row.addCell(listCell);
			if (column.getControlType() == 200) {
				setValue(index, i, null);
			}
		}
		return index;
	}

	/**
	 * Rows after the removed one shift up by one, so their stored indices are rewritten from index
	 * to the end.
	 */
	public void deleteRow(int index) {
		this.rowArray.remove(index);
		int rowSize = this.rowArray.size();
		for (int i = index; i < rowSize; i++) {
			this.rowArray.get(i).setRowIndex(i);
		}
	}

	/**
	 * Converts value with the column's unit converter before storing it. Returns true only when
	 * the stored value differs from the previous one by equals, and ListViewEx uses this result to
	 * decide whether to notify its value handler.
	 */
	public boolean setValue(int rowIndex, int columnIndex, Object value) {
		ListRow row = this.rowArray.get(rowIndex);
		ListCell cell = row.getCell(columnIndex);
		Object oldValue = cell.getValue();
		@SuppressWarnings("unchecked")
		ListColumn<Object> column = (ListColumn<Object>) this.columnArray.get(columnIndex);
		value = column.getUnitConverter().convert(value);
		cell.setPropertyValue(value);
		if (!value.equals(oldValue)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * DataNode and ComboItem cells are unwrapped to their inner value, so callers get the wrapped
	 * value rather than the wrapper. Any other type is returned as stored.
	 */
	public Object getValue(int index, int columnIndex) {
		Object value = this.rowArray.get(index).getCell(columnIndex).getValue();
		if (value != null) {
			if (value instanceof DataNode) {
				return ((DataNode) value).getValue();
			} else if (value instanceof ComboItem) {
				return ((ComboItem) value).getValue();
			}
		}
		return value;
	}

	public int findIndex(String columnKey)
	{
		if(this.columnIndexMap == null)
		{
			System.out.println();
		}
		return this.columnIndexMap.get(columnKey);
	}
	/**
	 * Resolves the key through findIndex and delegates to the index-based form, dropping its
	 * changed flag.
	 */
	public void setValue(int rowIndex, String columnKey, Object value) {
		  int columnIndex = findIndex(columnKey);
		setValue(rowIndex, columnIndex, value);
	}

	public Object getValue(int rowIndex, String columnKey) {
		int columnIndex = findIndex(columnKey);
		return getValue(rowIndex, columnIndex);
	}

	public boolean hasSequenceColumn() {
		return hasSequenceColumn;
	}

	public void clearRows() {
		this.rowArray.clear();
	}

	public int getRowCount() {
		return this.rowArray.size();
	}

	public ListColumn<?> getColumn(String name) {
		int index = this.columnIndexMap.get(name);
		return this.columnArray.get(index);
	}

	public ListColumn<?> getColumn(int index) {
		return this.columnArray.get(index);
	}

	public void setColumnVisible(int columnIndex, boolean visible) {
		ListColumn<?> column = this.columnArray.get(columnIndex);
		column.setVisible(visible);
	}

	public void setColumnVisible(String columnKey, boolean visible) {
		int columnIndex = this.columnIndexMap.get(columnKey);
		ListColumn<?> column = this.columnArray.get(columnIndex);
		column.setVisible(visible);
	}

	public ListRow getRow(int index)
	{
		return rowArray.get(index);
	}
}
