/*
 * Hides a fixed row 100 high above a percent row and lays the panel out at 200 by 300. The percent
 * row must start at y 0 and take all 300 pixels.
 */
package com.vellelia.yes.fxapp.form.panel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yigo.common.def.DefSize;

import javafx.scene.layout.Region;

import org.junit.jupiter.api.Test;

class FlexFlowLayoutPanelImplTest {

	@Test
	void hiddenFixedRowLeavesItsHeightToPercentRow() {
		FlexFlowLayoutPanelImpl panel = new FlexFlowLayoutPanelImpl();
		Region fixed = new Region();
		Region percent = new Region();
		panel.addRow(fixed, new DefSize(DefSize.Fix, 100));
		panel.addRow(percent, new DefSize(DefSize.Ratio, 100));
		fixed.setVisible(false);

		panel.resize(200, 300);
		panel.layout();

		assertEquals(0, percent.getLayoutY());
		assertEquals(300, percent.getHeight());
	}
}
