package com.vellelia.yes.fxapp.form.extgrid.skin.flow;

/**
 * A cell position of the grid content: row and column index.
 */
final class Pos {
	/**
	 * Both indexes are fixed at creation.
	 */
	private final int rowIndex;
	private final int colIndex;

	Pos(int rowIndex, int colIndex) {
		this.rowIndex = rowIndex;
		this.colIndex = colIndex;
	}

	int getRowIndex() {
		return rowIndex;
	}

	int getColIndex() {
		return colIndex;
	}
}
