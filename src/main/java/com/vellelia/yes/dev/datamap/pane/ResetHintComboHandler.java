/*
 * On a mouse event, makes the table's hint combo the canvas's selected hint combo and clears the
 * canvas's selected model.
 */
package com.vellelia.yes.dev.datamap.pane;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ResetHintComboHandler implements EventHandler<MouseEvent> {
    private DataMapBaseTable table;

    ResetHintComboHandler(DataMapBaseTable table) {
        this.table = table;
    }

    @Override
    public final void handle(MouseEvent event) {
        this.table.canvas.setSelectedHintCombo(this.table.hintCombo);
		this.table.canvas.setSelectedModel(null);
    }
}
