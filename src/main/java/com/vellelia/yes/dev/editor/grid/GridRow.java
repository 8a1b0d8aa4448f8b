package com.vellelia.yes.dev.editor.grid;

import java.util.ArrayList;

/**
 * One row of a GridModel, holding one cell per column.
 */
public class GridRow {
	private final ArrayList<GridCell> cells = new ArrayList<GridCell>();

	public GridRow(int columnCount) {
		for (int i = 0; i < columnCount; i++) {
			cells.add(new GridCell());
		}
	}

	public GridCell getCell(int index) {
		return cells.get(index);
	}

	public int getCellCount() {
		return cells.size();
	}
}
