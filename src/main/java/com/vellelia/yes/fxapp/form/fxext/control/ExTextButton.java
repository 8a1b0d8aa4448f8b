/*
 * Text field with a square button laid over its right edge. The field fills the whole region, and
 * each layout pass places the button on top of it. Text access goes straight to the field.
 */
package com.vellelia.yes.fxapp.form.fxext.control;

import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.layout.Region;

public class ExTextButton extends Region {

    private TextField textField;
    private Button button = null;

    public ExTextButton() {
        super();

        this.getStyleClass().add("ex-text-button");

        this.textField = new TextField();
        this.button = new Button("");

        this.getChildren().add(this.textField);
        this.getChildren().add(this.button);
    }

    public TextField getTextField() {
        return this.textField;
    }

    public void setText(String text) {
        this.textField.setText(text);
    }

    public String getText() {
        return this.textField.getText();
    }

    @Override
    protected void layoutChildren() {
        double txtw = this.getWidth();
        double txth = this.getHeight();

        Insets insets = this.getInsets();
        // 按钮为正方形，边长取内容高度减去边距
        double size = txth - insets.getLeft() - insets.getRight() - 4;

        // The field has no padding and spans the full size. The button side is the height minus
        // the left and right insets minus 4, placed 2 pixels from the top and from the right.
        // Example: width 200, height 30, no insets gives a 26×26 button at x 172, y 2.
        this.textField.setPadding(new Insets(0, 0, 0, 0));
        this.textField.resize(txtw, txth);
        this.button.resizeRelocate(txtw - size - 2, 2, size, size);
    }

}
