/*
 * Labeled skin for a row-header cell that also adds the base row-header style class to the cell
 * when the skin is created.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.rh;

import com.sun.javafx.scene.control.skin.LabeledSkinBase;

public class rhCellViewSkin extends LabeledSkinBase<rhCellView, rhCellViewBehavior> {
    public rhCellViewSkin(rhCellView view) {
        super(view, new rhCellViewBehavior(view, null));
        view.getStyleClass().add("design-grid2-row-header-cell");
    }
}
