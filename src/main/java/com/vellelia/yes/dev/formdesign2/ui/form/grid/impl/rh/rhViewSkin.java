/*
 * Labeled skin for rhView that builds the view's row-number cell when it is created.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.rh;

import com.sun.javafx.scene.control.skin.LabeledSkinBase;

public class rhViewSkin extends LabeledSkinBase<rhView, rhViewBehavior> {
    public rhViewSkin(rhView view) {
        super(view, new rhViewBehavior(view, null));
        view.createCells();
    }
}
