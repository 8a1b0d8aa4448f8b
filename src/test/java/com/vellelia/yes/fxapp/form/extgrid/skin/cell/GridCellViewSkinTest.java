/*
 * Checks that a grid cell view's skin follows region changes made after the skin exists. A region
 * set on the view must appear among the skin's children, and setting null must remove it.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.cell;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellelia.yes.fxapp.form.extgrid.model.GridCell;

import javafx.application.Platform;
import javafx.scene.layout.Region;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class GridCellViewSkinTest {

	@BeforeAll
	static void startToolkit() {
		try {
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyStarted) {
			// started by another test
		}
	}

	@Test
	void regionSetAfterTheSkinIsMadeIsShownAndRemoved() {
		// The view and its GridCell are built from null arguments, and the view is created on the
		// test thread after the toolkit has started.
		GridCellView view = new GridCellView(null, new GridCell(null, null, null));
		GridCellViewSkin skin = new GridCellViewSkin(view);
		view.setSkin(skin);
		Region region = new Region();

		// The region is set only after setSkin, so the skin must pick up the change then.
		view.setRegion(region);
		assertTrue(skin.getChildren().contains(region));
		view.setRegion(null);
		assertFalse(skin.getChildren().contains(region));
	}
}
