/*
 * Dialog pane whose Apply button calls an ApplyListener, while every other button type is built by
 * the standard DialogPane.
 */
package com.vellelia.yes.dev.build;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;

public class EncryptAppDialogPane extends DialogPane {
    private ApplyListener listener = null;

    public EncryptAppDialogPane(ApplyListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    protected Node createButton(ButtonType buttonType) {
        Node button;

        // Only APPLY is replaced; the new button copies the text and button-bar data from the
        // button type.
        if (buttonType == ButtonType.APPLY) {
            button = new Button(buttonType.getText());
            final ButtonData type = buttonType.getButtonData();
            ButtonBar.setButtonData(button, type);
            ((Button) button).setDefaultButton(buttonType != null && type.isDefaultButton());
            ((Button) button).setCancelButton(buttonType != null && type.isCancelButton());
            button.addEventHandler(ActionEvent.ACTION, new EventHandler<ActionEvent>() {

                @Override
                public void handle(ActionEvent ae) {
                    // An event already consumed by an earlier handler does not trigger the apply
                    // action.
                    if (ae.isConsumed()) return;
                    // With a null listener the button does nothing.
                    if (listener != null) {
                        listener.doApply();
                    }
                }
            });
        } else {
            button = super.createButton(buttonType);
        }

        return button;
    }
}
