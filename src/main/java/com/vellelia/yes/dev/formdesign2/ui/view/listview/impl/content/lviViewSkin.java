/*
 * Skin for lviView that renders through LabeledSkinBase and builds the header cells from the model
 * as soon as it is constructed.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.listview.impl.content;

import com.sun.javafx.scene.control.skin.LabeledSkinBase;

public class lviViewSkin extends LabeledSkinBase<lviView, lviViewBehavior> {

    public lviViewSkin(lviView control) {
        super(control, new lviViewBehavior(control, null));
        control.createCells();
    }

}
