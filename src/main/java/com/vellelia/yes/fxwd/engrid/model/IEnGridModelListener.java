/*
 * Callbacks for a model's value edits, with a cancel flag, plus row insertions and general model
 * changes.
 */
package com.vellelia.yes.fxwd.engrid.model;

public interface IEnGridModelListener {
	void fireValueChanged(int column, int row, boolean canceled);
	void fireRowInserted(int row);
	void fireModelChanged();
}
