/*
 * Enters edit mode for the selected tab of a rights pane. The other tabs are disabled so the user
 * cannot switch away, and the selected tab's content is made editable. The edit button is then
 * disabled while save and cancel are enabled, the state that SaveModeHandler and CancelModeHandler
 * later reverse.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.Button;

final class EditModeHandler implements EventHandler<ActionEvent> {
    private Button cancelButton;
    private Button editButton;
    private Button saveButton;
    private RightsSetPane pane;

    EditModeHandler(RightsSetPane pane, Button editButton, Button saveButton, Button cancelButton) {
        this.pane = pane;
        this.editButton = editButton;
        this.saveButton = saveButton;
        this.cancelButton = cancelButton;
    }

    @Override
    public final void handle(ActionEvent event) {
        int index = this.pane.tabPane.getSelectionModel().getSelectedIndex();
        for (int i = 0; i < this.pane.tabPane.getTabs().size(); i++) {
            if (i != index) {
                this.pane.tabPane.getTabs().get(i).setDisable(true);
            } else {
                // Only the selected tab's content is cast here, so only it must be an
                // IRightsSetPane.
                IRightsSetPane dataPane = (IRightsSetPane) this.pane.tabPane.getTabs().get(i).getContent();
                dataPane.setEnable(true);
            }
        }
        this.editButton.setDisable(true);
        this.saveButton.setDisable(false);
        this.cancelButton.setDisable(false);
    }
}
