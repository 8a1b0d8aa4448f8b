/*
 * Key handler that clicks the OK button by firing it when Enter is pressed.
 */
package com.vellelia.yigo.fxapp.ui.auth;

import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

final class OkButtonEnterHandler implements EventHandler<KeyEvent> {

    private DefaultLogin login;
    private Button button;

    OkButtonEnterHandler(DefaultLogin login, Button button) {
        this.login = login;
        this.button = button;
    }

    @Override
    public final void handle(KeyEvent event){
        if(event.getCode() == KeyCode.ENTER){
            button.fire();
            // fire() runs the OK action before this line. Consuming the event then stops Enter
            // from reaching handlers further along the dispatch chain.
            event.consume();
        }
    }

}
