/*
 * Action handler for the cancel button that only forwards the click to DefaultLogin.doCancel.
 */
package com.vellelia.yigo.fxapp.ui.auth;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class CancelHandler implements EventHandler<ActionEvent> {

    private DefaultLogin login;

    CancelHandler(DefaultLogin login) {
        this.login = login;
    }

    @Override
    public final void handle(ActionEvent event){
        login.doCancel();
    }

}
