/*
 * Receives the selection and focus row notifications that EnGridSelectionModel.select sends.
 */
package com.vellelia.yes.fxwd.engrid.model;

public interface IEnGridSelectionModelListener {
	void fireSelectionChanged();
	void fireFocusRowChanged(int oldRow, int newRow);
}
