/*
 * Designer placeholder for a sub-form. It shows a white pane with a light-gray outlined rectangle
 * that layoutChildren keeps sized to the area inside the insets. The preferred-size methods report
 * a fixed content size plus those insets.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import javafx.geometry.Insets;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

final class SubFormPane extends Pane {
    private Rectangle rect = null;
    private DesignSubForm subForm = null;
    public SubFormPane(DesignSubForm subForm){
        this.subForm = subForm;

        rect = new Rectangle();
        rect.setStroke(Color.LIGHTGRAY);
        rect.setFill(Color.WHITE);
        // The 5-pixel padding makes up each inset, because no border is set. Both the rectangle's
        // offset in layoutChildren and the preferred sizes depend on it.
        setBackground(new Background(new BackgroundFill(Color.WHITE, null, null)));
        setPadding(new Insets(5.0));
        getChildren().add(rect);
    }

    /**
     * The rectangle fills the area inside the insets. For example, a 100 by 50 pane with 5-pixel
     * insets places it at (5, 5) with size 90 by 40.
     */
    protected final void layoutChildren() {
        double left = this.getInsets().getLeft();
        double right = this.getInsets().getRight();
        double top = this.getInsets().getTop();
        double bottom = this.getInsets().getBottom();
        double width = this.getWidth() - left - right;
        double height = this.getHeight() - top - bottom;
        this.rect.relocate(left, top);
        this.rect.setWidth(width);
        this.rect.setHeight(height);
    }


    /**
     * The width argument is ignored. With the 5-pixel padding the preferred height is 32 + 5 + 5 =
     * 42, and the preferred width below is 24 + 5 + 5 = 34.
     */
    protected final double computePrefHeight(double width) {
        Insets insets = this.getInsets();
        return 32.0 + insets.getTop() + insets.getBottom();
    }

    protected final double computePrefWidth(double height) {
        Insets insets = this.getInsets();
        return 24.0 + insets.getLeft() + insets.getRight();
    }
}
