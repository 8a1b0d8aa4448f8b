/*
 * Skins each row header cell as a labeled control, gives it a behavior built with a null binding
 * list, and adds the design-grid-row-header-cell style class so stylesheets can target the cell.
 */
package com.vellelia.yes.design.template.base.grid.rowheader.skin;

import com.vellelia.yes.design.template.base.grid.rowheader.behavior.rhCellViewBehavior;
import com.vellelia.yes.design.template.base.grid.rowheader.rhCellView;
import com.sun.javafx.scene.control.skin.LabeledSkinBase;

public class rhCellViewSkin extends LabeledSkinBase<rhCellView, rhCellViewBehavior> {

    public rhCellViewSkin(rhCellView view) {
        super(view, new rhCellViewBehavior(view, null));
        view.getStyleClass().add("design-grid-row-header-cell");
    }
}
