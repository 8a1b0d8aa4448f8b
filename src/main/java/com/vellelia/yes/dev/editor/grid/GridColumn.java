package com.vellelia.yes.dev.editor.grid;

import javafx.scene.control.TableColumn;

/**
 * A column of a GridView; it shows the cell of its index in each GridRow.
 */
public class GridColumn extends TableColumn<GridRow, String> {
	private String key = null;

	private int index = -1;

	public GridColumn(String key, String caption) {
		super(caption);
		this.key = key;
		setCellValueFactory(p -> p.getValue().getCell(index).valueProperty());
	}

	public String getKey() {
		return key;
	}

	public int getIndex() {
		return index;
	}

	void setIndex(int index) {
		this.index = index;
	}
}
