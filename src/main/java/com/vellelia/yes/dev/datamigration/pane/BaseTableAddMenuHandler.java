/*
 * Handles a mouse event on the table's add button: it hides any hint combo the delegate reports as
 * selected, then shows the button's context menu.
 */
package com.vellelia.yes.dev.datamigration.pane;

import javafx.event.EventHandler;
import javafx.geometry.Side;
import javafx.scene.input.MouseEvent;

final class BaseTableAddMenuHandler implements EventHandler<MouseEvent> {
    private DataMigrationBaseTable table;

    BaseTableAddMenuHandler(DataMigrationBaseTable table) {
        this.table = table;
    }

    public final void handle(MouseEvent mouseEvent) {
        // The delegate may report no selected combo, hence the null check.
        if (this.table.delegate.getSelectedHintCombo() != null) {
            this.table.delegate.getSelectedHintCombo().setVisible(false);
        }
        // The menu is anchored below the button with zero offset.
        this.table.addBtn.getContextMenu().show(this.table.addBtn, Side.BOTTOM, 0.0D, 0.0D);
    }
}
