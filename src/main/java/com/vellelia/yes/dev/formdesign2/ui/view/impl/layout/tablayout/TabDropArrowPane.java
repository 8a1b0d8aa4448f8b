/*
 * Stack pane that holds the drop button. Its layout places its first child in a fixed box centred
 * in the pane; a 25 by 30 pane puts it at (6.5, 10). The pane needs at least one child.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.tablayout;

import javafx.scene.Node;
import javafx.scene.layout.StackPane;

final class TabDropArrowPane extends StackPane {
    private impl_TabLayoutHeader header;

    TabDropArrowPane(impl_TabLayoutHeader header) {
        this.header = header;
    }

    @Override
    public final void layoutChildren() {
        // centre the 12x10 drop arrow
        Node n = getChildren().get(0);
        n.resizeRelocate((getWidth() - 12.0) / 2, (getHeight() - 10.0) / 2, 12.0, 10.0);
    }
}
