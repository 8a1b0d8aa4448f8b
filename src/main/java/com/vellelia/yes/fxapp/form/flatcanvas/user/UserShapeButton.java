/*
 * A vertical box pairing a toggle button, which shows the given node as its graphic, with a text
 * caption of the id below it. The button's id is also set to that id.
 */
package com.vellelia.yes.fxapp.form.flatcanvas.user;

import javafx.scene.Node;
import javafx.scene.control.ToggleButton;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;

/**
 * 绘制器用户自定义按钮控件
 *
 */
@SuppressWarnings("restriction")
public class UserShapeButton extends VBox {

    private ToggleButton toggleButton = null;

    public UserShapeButton(String id, Node shape) {
        toggleButton = new ToggleButton();
        // The node's bounds are read once, before it becomes the graphic, so later size changes to
        // the node do not resize the button.
        toggleButton.setPrefSize(shape.getBoundsInParent().getWidth(), shape.getBoundsInParent().getHeight());
        toggleButton.setMinSize(shape.getBoundsInParent().getWidth(), shape.getBoundsInParent().getHeight());
        toggleButton.setId(id);
        toggleButton.setGraphic(shape);
        this.getChildren().add(toggleButton);
        this.getChildren().add(new Text(id));
    }

    public ToggleButton getToggleButton() {
        return toggleButton;
    }

}
