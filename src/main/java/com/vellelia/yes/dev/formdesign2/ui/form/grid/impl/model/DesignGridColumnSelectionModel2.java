/*
 * Tracks which grid column is selected, as an index plus a column object, and whether that pair
 * still fits the model's current columns. Each update can fire a selection-changed event to the
 * listener.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model;

public class DesignGridColumnSelectionModel2 {
	private DesignGridModel2 model = null;
	private IGridSelectionModelListener listener = null;
	private int columnIndex = -1;
	private DesignGridColumn2 column = null;
	private boolean valid = false;

	public DesignGridColumnSelectionModel2(DesignGridModel2 model, IGridSelectionModelListener listener) {
		this.model = model;
		this.listener = listener;
	}

	public boolean select(int columnIndex, DesignGridColumn2 column, boolean fire) {
		// Reports a change only when the column object differs by identity; a new index with the
		// same column returns false.
		boolean changed = this.column != column;

		this.columnIndex = columnIndex;
		this.column = column;

		this.checkValid();

		if (fire) {
			this.listener.fireColumnSelectionChanged();
		}

		return changed;
	}

	/**
	 * Only the index changes here; valid keeps its last value until checkValid runs again.
	 */
	public void updateColumnIndex(int columnIndex, boolean fire) {
		this.columnIndex = columnIndex;

		if (fire) {
			this.listener.fireColumnSelectionChanged();
		}
	}

	public int getColumnIndex() {
		return this.columnIndex;
	}

	public DesignGridColumn2 getColumn() {
		return this.column;
	}

	public boolean isColumnSelected(int columnIndex, DesignGridColumn2 column) {
		if (this.columnIndex == columnIndex && this.column == column) {
			return true;
		}

		return false;
	}

	public boolean checkValid() {
		this.valid = false;

		int columnCount = this.model.getColumnCount();
		// Valid needs the index inside 0..getColumnCount()-1 and the column found, by identity, in
		// one of the model's top-level columns or their subtrees. A null column is never valid.
		if (this.columnIndex >= 0 && this.columnIndex < columnCount) {
			for (int i = 0; i < columnCount; i++) {
				if (this.model.getColumn(i).include(this.column)) {
					this.valid = true;

					break;
				}
			}
		}

		return this.valid;
	}

	public boolean isValid() {
		return this.valid;
	}
}
