/*
 * Skin for header cells that renders text through LabeledSkinBase, uses a behavior without key
 * bindings, and tags the control with the header-cell style class.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.listview.impl.content;

import com.sun.javafx.scene.control.skin.LabeledSkinBase;

import javafx.collections.ObservableList;

public class lviCellViewSkin extends LabeledSkinBase<lviCellView, lviCellViewBehavior> {

    public lviCellViewSkin(lviCellView control) {
        super(control, new lviCellViewBehavior(control, null));
        
        final ObservableList<String> styles = control.getStyleClass();
        styles.add("design-grid2-column-header-cell");
    }

}
