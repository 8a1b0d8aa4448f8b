/*
 * Key handler that clicks the cancel button by firing it when Enter is pressed. The event is not
 * consumed, so it keeps travelling to other handlers.
 */
package com.vellelia.yigo.fxapp.ui.auth;

import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

final class CancelButtonEnterHandler implements EventHandler<KeyEvent> {

    private DefaultLogin login;
    private Button button;

    CancelButtonEnterHandler(DefaultLogin login, Button button) {
        this.login = login;
        this.button = button;
    }

    @Override
    public final void handle(KeyEvent event){
        if(event.getCode() == KeyCode.ENTER){
            button.fire();
        }
    }

}
