/*
 * Builds a pane with three rows, hides the second and places a region in the third. At a height of
 * 200 the region is expected at y 50, so the hidden row leaves no space.
 */
package com.vellelia.yes.fxapp.form.fxext.pane;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yigo.common.def.DefSize;

import javafx.scene.layout.Region;

import org.junit.jupiter.api.Test;

/**
 * Rows of the client's grid pane laid out at a given size.
 */
class GridPaneExTest {

	@Test
	void hiddenPercentageRowLeavesNoGap() {
		GridPaneEx pane = new GridPaneEx(new Object[][] { { 0, 50 }, { 1, 100 }, { 1, 100 } },
				new Object[][] { { 1, 100 } }, false);
		pane.setRowVisible(1, false);
		Region last = new Region();
		pane.addNode(last, 0, 2, 1, 1);
		pane.resize(100, 200);
		pane.layout();
		assertEquals(50D, last.getLayoutY());
	}
}
