/*
 * Wraps a shape in a toggle button sized to the shape's bounds and stacks it above a text label
 * showing the id. getToggleButton exposes the button so callers can handle selection.
 */
package com.vellelia.yes.dev.flatcanvas.user;

import javafx.scene.Node;
import javafx.scene.control.ToggleButton;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;

/**
 * 用户复用的按钮,共享图形的按钮
 */
public class UserShapeButton extends VBox {

	private ToggleButton toggleButton = null;

	public UserShapeButton(String id, Node shape) {
		super();

		toggleButton = new ToggleButton();

		// The size comes from the shape's bounds in its current parent. The minimum equals the
		// preferred size, so layout cannot shrink the button below the shape.
		toggleButton.setPrefSize(shape.getBoundsInParent().getWidth(), shape.getBoundsInParent().getHeight());
		toggleButton.setMinSize(shape.getBoundsInParent().getWidth(), shape.getBoundsInParent().getHeight());
		toggleButton.setId(id);
		toggleButton.setGraphic(shape);

		this.getChildren().add(toggleButton);
		// The label repeats the id under the button.
		this.getChildren().add(new Text(id));
	}

	public ToggleButton getToggleButton() {
		return this.toggleButton;
	}

}
