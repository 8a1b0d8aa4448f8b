/*
 * Skins the row header view as a labeled control, keeps a reference to the view, and asks the view
 * to create its cells once the behavior is attached.
 */
package com.vellelia.yes.design.template.base.grid.rowheader.skin;

import com.vellelia.yes.design.template.base.grid.rowheader.behavior.rhViewBehavior;
import com.vellelia.yes.design.template.base.grid.rowheader.rhView;
import com.sun.javafx.scene.control.skin.LabeledSkinBase;

public class rhViewSkin extends LabeledSkinBase<rhView, rhViewBehavior> {

    private rhView view = null;

    public rhViewSkin(rhView view) {
        super(view, new rhViewBehavior(view, null));
        this.view = view;
        view.createCells();
    }

}
