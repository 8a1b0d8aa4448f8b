/*
 * Stacks a toggle button showing a graphic above a caption text. The button's id is the title, and
 * its preferred and minimum size copy the graphic's bounds in its parent as read at construction.
 */
package com.vellelia.yes.fxapp.form.flatcanvas.user;

import javafx.scene.Node;
import javafx.scene.control.ToggleButton;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;

public class UserShapeButton extends VBox {
	private ToggleButton toggleButton = null;

	public UserShapeButton(String title, Node graphic) {
		toggleButton = new ToggleButton();
		toggleButton.setPrefSize(graphic.getBoundsInParent().getWidth(), graphic.getBoundsInParent().getHeight());
		toggleButton.setMinSize(graphic.getBoundsInParent().getWidth(), graphic.getBoundsInParent().getHeight());
		toggleButton.setId(title);
		toggleButton.setGraphic(graphic);
		this.getChildren().add(toggleButton);
		this.getChildren().add(new Text(title));
	}

	public ToggleButton getToggleButton() {
		return toggleButton;
	}
}
