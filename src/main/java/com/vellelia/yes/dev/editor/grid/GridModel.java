package com.vellelia.yes.dev.editor.grid;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * Columns and rows of a GridView; values are addressed by row and column index.
 */
public class GridModel {
	private GridColumn[] columns = null;

	private final ObservableList<GridRow> rows = FXCollections.observableArrayList();

	public GridModel(GridColumn[] columns) {
		this.columns = columns;
		for (int i = 0; i < columns.length; i++) {
			columns[i].setIndex(i);
		}
	}

	public GridColumn[] getColumns() {
		return columns;
	}

	public int getColumnCount() {
		return columns.length;
	}

	public ObservableList<GridRow> getRows() {
		return rows;
	}

	public int getRowCount() {
		return rows.size();
	}

	/**
	 * Appends an empty row and returns its index.
	 */
	public int addRow() {
		rows.add(new GridRow(columns.length));
		return rows.size() - 1;
	}

	public void clearRows() {
		rows.clear();
	}

	public void setValue(int rowIndex, int columnIndex, String value) {
		rows.get(rowIndex).getCell(columnIndex).setValue(value);
	}

	public String getValue(int rowIndex, int columnIndex) {
		return rows.get(rowIndex).getCell(columnIndex).getValue();
	}
}
