/*
 * On a mouse event, refreshes the object's hint combo items first, then makes that combo the
 * canvas's selected hint combo and clears the selected model.
 */
package com.vellelia.yes.dev.datamap.pane;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class UpdateHintComboHandler implements EventHandler<MouseEvent> {
    private DataMapBaseObject baseObject;

    UpdateHintComboHandler(DataMapBaseObject baseObject) {
        this.baseObject = baseObject;
    }

    @Override
    public final void handle(MouseEvent event) {
        this.baseObject.updateHintComboBoxItems();
        this.baseObject.canvas.setSelectedHintCombo(this.baseObject.hintCombo);
		this.baseObject.canvas.setSelectedModel(null);
    }
}
