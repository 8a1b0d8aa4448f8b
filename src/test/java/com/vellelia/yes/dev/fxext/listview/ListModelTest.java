/*
 * Appends two rows to a list model and inserts a third at index 1. Every row's stored row index
 * must then equal its position.
 */
package com.vellelia.yes.dev.fxext.listview;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ListModelTest {

	@Test
	void insertBeforeLastRowRenumbersTheDisplacedRow() {
		ListModel model = new ListModel();
		model.insertRow(-1, true);
		model.insertRow(-1, true);
		// insert-before with the last row selected
		model.insertRow(1, false);
		for (int i = 0; i < model.getRowCount(); i++) {
			assertEquals(i, model.getRow(i).getRowIndex());
		}
	}
}
