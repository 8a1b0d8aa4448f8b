/*
 * Action handler for the OK button that only forwards the click to DefaultLogin.doOk.
 */
package com.vellelia.yigo.fxapp.ui.auth;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class OkHandler implements EventHandler<ActionEvent> {

    private DefaultLogin login;

    OkHandler(DefaultLogin login) {
        this.login = login;
    }

    @Override
    public final void handle(ActionEvent event){
        login.doOk();
    }

}
