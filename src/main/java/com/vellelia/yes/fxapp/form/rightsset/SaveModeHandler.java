/*
 * Saves the selected tab of a rights pane and, only once that succeeds, leaves edit mode. All tabs
 * are re-enabled and made read-only, and the buttons return to the view state with edit active and
 * save and cancel disabled.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.Button;

final class SaveModeHandler implements EventHandler<ActionEvent> {
    private Button editButton;
    private Button saveButton;
    private Button cancelButton;
    private RightsSetPane pane;

    SaveModeHandler(RightsSetPane pane, Button editButton, Button saveButton, Button cancelButton) {
        this.pane = pane;
        this.editButton = editButton;
        this.saveButton = saveButton;
        this.cancelButton = cancelButton;
    }

    @Override
    public final void handle(ActionEvent event) {
        int index = this.pane.tabPane.getSelectionModel().getSelectedIndex();
        // Only the selected tab's content is saved; the loop skips every other tab.
        for (int i = 0; i < this.pane.tabPane.getTabs().size(); i++) {
            if (i == index) {
                // A failed save is reported and every tab stays in edit mode.
                try {
                    IRightsSetPane dataPane = (IRightsSetPane) this.pane.tabPane.getTabs().get(i).getContent();
                    dataPane.saveRights();
                } catch (Throwable e) {
                    ExceptionDialog.showException(this.pane, e);
                    return;
                }
            }
        }
        // Reached only after a successful save; every tab's content must be an IRightsSetPane for
        // this cast.
        for (int i = 0; i < this.pane.tabPane.getTabs().size(); i++) {
            this.pane.tabPane.getTabs().get(i).setDisable(false);
            IRightsSetPane dataPane2 = (IRightsSetPane) this.pane.tabPane.getTabs().get(i).getContent();
            dataPane2.setEnable(false);
        }
        this.editButton.setDisable(false);
        this.saveButton.setDisable(true);
        this.cancelButton.setDisable(true);
    }
}
