/*
 * A label for one row-header cell whose look comes only from CSS style classes. A selection class
 * is toggled by select and unselect, and there is one background class per row type. The selected
 * flag keeps the selection class from being added twice.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.rh;

import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;

public class rhCellView extends Labeled {
    private boolean selected = false;

    protected Skin<?> createDefaultSkin() {
        return new rhCellViewSkin(this);
    }

    public void select() {
        if (!this.selected) {
            this.selected = true;
            this.getStyleClass().add("design-grid2-rh-cell-select");
        }

    }

    public void unselect() {
        if (this.selected) {
            this.selected = false;
            this.getStyleClass().remove("design-grid2-rh-cell-select");
        }

    }

    /**
     * Adds a class only when forced or while selected, and only for row types 0, 1, 3 and 4. Type
     * 2 and unknown types add nothing. This method has no guard, so each call adds another copy of
     * the class.
     */
    public void setBackColor(int rowType, boolean force) {
        if (force || this.selected) {
            switch(rowType) {
            case 0:
                this.getStyleClass().add("design-grid2-rh-cell-Fix");
                break;
            case 1:
                this.getStyleClass().add("design-grid2-rh-cell-Group");
                break;
            case 2:
            default:
                return;
            case 3:
                this.getStyleClass().add("design-grid2-rh-cell-Total");
                break;
            case 4:
                this.getStyleClass().add("design-grid2-rh-cell-TreeRow");
            }
        }

    }

    /**
     * Removes the class that matches rowType. Type 2 and unknown types leave the style classes
     * unchanged.
     */
    public void unBackColor(int rowType) {
        switch(rowType) {
        case 0:
            this.getStyleClass().remove("design-grid2-rh-cell-Fix");
            break;
        case 1:
            this.getStyleClass().remove("design-grid2-rh-cell-Group");
            break;
        case 2:
        default:
            return;
        case 3:
            this.getStyleClass().remove("design-grid2-rh-cell-Total");
            break;
        case 4:
            this.getStyleClass().remove("design-grid2-rh-cell-TreeRow");
        }

    }
}
