/*
 * Adds three panels to a TabPanel, hides the first, selects the third, and checks that the tab
 * selected in impl carries the third panel as its user data. Hiding an earlier tab must leave the
 * requested tab selected.
 */
package com.vellelia.yes.fxapp.form.panel;

import static org.junit.jupiter.api.Assertions.assertSame;

import javafx.application.Platform;

import org.junit.jupiter.api.Test;

/**
 * A tab panel of three panels, the first of which is hidden.
 */
class TabPanelTest {

	@Test
	void selectingATabAfterAnEarlierTabIsHiddenSelectsThatTab() {
		try {
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyStarted) {
			// started by another test
		}
		Platform.setImplicitExit(false);
		TabPanel tabPanel = new TabPanel(null, null);
		Panel first = new Panel(null, tabPanel);
		Panel second = new Panel(null, tabPanel);
		Panel third = new Panel(null, tabPanel);
		tabPanel.addComponent("First", null, first, true);
		tabPanel.addComponent("Second", null, second, true);
		tabPanel.addComponent("Third", null, third, true);
		first.setVisible(false);

		tabPanel.selectTab(third);
		assertSame(third, tabPanel.impl.getSelectionModel().getSelectedItem().getUserData());
	}
}
