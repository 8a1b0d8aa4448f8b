/*
 * Skin that draws gcCellView as a standard label, paired with a gcCellViewBehavior built with no
 * key binding list.
 */
package com.vellelia.yes.fxwd.engrid.gc;

import com.sun.javafx.scene.control.skin.LabeledSkinBase;

public class gcCellViewSkin extends LabeledSkinBase<gcCellView, gcCellViewBehavior> {
    public gcCellViewSkin(gcCellView labeled) {
        super(labeled, new gcCellViewBehavior(labeled, null));
    }
}
