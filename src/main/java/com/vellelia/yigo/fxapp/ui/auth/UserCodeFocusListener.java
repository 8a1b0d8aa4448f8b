/*
 * Runs the same user-changed check as UserCodeEnterHandler, but when focus leaves the user-code
 * field. Tabbing or clicking away therefore also triggers handleUserChanged.
 */
package com.vellelia.yigo.fxapp.ui.auth;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class UserCodeFocusListener implements ChangeListener<Boolean> {

    private DefaultLogin login;

    UserCodeFocusListener(DefaultLogin login) {
        this.login = login;
    }

    @Override
    public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldFocus, Boolean newFocus){
        // Only a change from focused to unfocused counts. Gaining focus is ignored.
        if(oldFocus && !newFocus){//focus lost
            String userCode = login.txtUserCode.getText();
            if(!login.oldUser.equals(userCode)){//user changed
                login.handleUserChanged(userCode);
            }
        }
    }

}
