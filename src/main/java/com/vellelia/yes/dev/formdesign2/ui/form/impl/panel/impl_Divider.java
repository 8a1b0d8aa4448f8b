/*
 * A StackPane that only paints a solid light gray background, with no children or behavior of its
 * own.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.panel;

import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;

public class impl_Divider extends StackPane {

	public impl_Divider() {
		// Null radii and insets give square corners and a fill covering the pane's full bounds.
		Background background = new Background(new BackgroundFill(Color.LIGHTGRAY, null, null));
		this.setBackground(background);
	}
}
