/*
 * Makes one selection, switches the select mode to 2, selects again at index 4, and expects
 * isSelected(4, 0) true and isSelected(1, 0) false.
 */
package com.vellelia.yes.fxapp.form.extgrid.model;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class GridSelectionModelTest {

	@Test
	void rowModeSelectsTheFocusedRow() {
		GridSelectionModel model = new GridSelectionModel();
		model.select(0, 1, 3, 1, 0, 1);
		model.setSelectMode(2);
		model.select(0, 4, 0, 4, 2, 4);
		assertTrue(model.isSelected(4, 0));
		assertFalse(model.isSelected(1, 0));
	}
}
