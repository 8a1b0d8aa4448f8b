/*
 * On Enter in the user-code field, the typed text is compared with login.oldUser.
 * handleUserChanged is called only when they differ, so pressing Enter again on the same user does
 * nothing.
 */
package com.vellelia.yigo.fxapp.ui.auth;

import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

final class UserCodeEnterHandler implements EventHandler<KeyEvent> {

    private DefaultLogin login;

    UserCodeEnterHandler(DefaultLogin login) {
        this.login = login;
    }

    @Override
    public final void handle(KeyEvent event){
        if(event.getCode() == KeyCode.ENTER){
            String userCode = login.txtUserCode.getText();
            if(!login.oldUser.equals(userCode)){//user changed
                login.handleUserChanged(userCode);
            }
        }

    }

}
