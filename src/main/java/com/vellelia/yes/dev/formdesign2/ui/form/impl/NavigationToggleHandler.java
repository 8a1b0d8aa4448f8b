/*
 * Toggles the scene's navigation bar and swaps the toolbar icon to match. Hiding the bar also
 * clears the site's selection and fires a selection change. Both paths end with a layout request
 * so the scene redistributes its space.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl;

import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.navigationbar.DesignNavigationBar2;
import com.vellelia.yes.dev.i18n.ImageTable;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class NavigationToggleHandler implements EventHandler<ActionEvent> {
	private IDesignComponentSite2 site;
	private impl_DesignScene2 scene;

	NavigationToggleHandler(impl_DesignScene2 scene, IDesignComponentSite2 site) {
		this.scene = scene;
		this.site = site;
	}

	@Override
	public final void handle(ActionEvent event) {
		// The first click creates the bar, then the visibility test below decides whether that
		// same click hides or shows it.
		if (this.scene.navigation == null) {
			this.scene.setNavigation(new DesignNavigationBar2(this.site));
		}

		if (this.scene.navigation.isVisible()) {
			this.scene.navigation.setVisible(false);
			this.scene.image = ImageTable.getImageIcon("uitools_16/hide");
			this.scene.imageView.setImage(this.scene.image);

			this.site.getSelectionModel().clear();
			this.site.getListener().fireSelectionChanged();
		} else {
			this.scene.navigation.setVisible(true);
			this.scene.image = ImageTable.getImageIcon("uitools_16/show");
			this.scene.imageView.setImage(this.scene.image);
		}

		this.scene.requestLayout();
	}
}
