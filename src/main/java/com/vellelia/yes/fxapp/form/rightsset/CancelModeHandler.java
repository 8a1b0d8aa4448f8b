/*
 * Leaves edit mode without saving. Every tab of the rights pane is re-enabled and its content set
 * read-only, and the selected tab's content reloads its data. The buttons then return to the view
 * state with only edit active, undoing EditModeHandler.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.Button;

final class CancelModeHandler implements EventHandler<ActionEvent> {
    private Button editButton;
    private Button saveButton;
    private Button cancelButton;
    private RightsSetPane pane;

    CancelModeHandler(RightsSetPane pane, Button editButton, Button saveButton, Button cancelButton) {
        this.pane = pane;
        this.editButton = editButton;
        this.saveButton = saveButton;
        this.cancelButton = cancelButton;
    }

    @Override
    public final void handle(ActionEvent event) {
        int index = this.pane.tabPane.getSelectionModel().getSelectedIndex();
        for (int i = 0; i < this.pane.tabPane.getTabs().size(); i++) {
            this.pane.tabPane.getTabs().get(i).setDisable(false);
            // Each tab's content is cast to IRightsSetPane, so every tab in the pane must hold
            // one.
            IRightsSetPane dataPane = (IRightsSetPane) this.pane.tabPane.getTabs().get(i).getContent();
            dataPane.setEnable(false);
            if (i == index) {
                try {
                    IRightsSetPane dataPane2 = (IRightsSetPane) this.pane.tabPane.getTabs().get(i).getContent();
                    // A failed reload is only printed; the loop goes on and the buttons still
                    // switch back.
                    dataPane2.reLoadData();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        this.editButton.setDisable(false);
        this.saveButton.setDisable(true);
        this.cancelButton.setDisable(true);
    }
}
