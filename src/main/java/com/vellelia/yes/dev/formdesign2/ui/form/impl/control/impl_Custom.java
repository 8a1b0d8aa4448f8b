package com.vellelia.yes.dev.formdesign2.ui.form.impl.control;

import javafx.scene.control.Label;
import javafx.scene.layout.StackPane;

/**
 * Design-time placeholder of a custom control, whose real node only exists at run time: a framed
 * area with a centred label.
 */
public class impl_Custom extends StackPane {

	public impl_Custom() {
		getChildren().add(new Label("Custom"));
		// An inline style outranks style sheet rules, so the design-custom class cannot change
		// this border.
		setStyle("-fx-border-color: #a0a0a0; -fx-border-style: dashed;");
		getStyleClass().add("design-custom");
	}
}
