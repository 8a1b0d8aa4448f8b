/*
 * When a session combo's selection no longer matches the login's tmpValue, every combo after it in
 * login.sessionCmbs is refreshed. Each refresh uses the current user code and session parameters,
 * so the later choices follow the earlier ones.
 */
package com.vellelia.yigo.fxapp.ui.auth;

import com.vellelia.yigo.common.struct.PairItem;
import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.ComboBox;

final class SessionComboChangeHandler implements EventHandler<Event> {

    private DefaultLogin login;
    private ComboBox comboBox;

    SessionComboChangeHandler(DefaultLogin login, ComboBox comboBox) {
        this.login = login;
        this.comboBox = comboBox;
    }

    @Override
    public final void handle(Event event) {
        PairItem item = (PairItem)comboBox.getSelectionModel().getSelectedItem();
        if(item != null){
            Object value = item.getValue();
            // The comparison is done on the string form of the value. An equal value skips the
            // refresh entirely.
            if(!login.tmpValue.equals(TypeConvertor.toString(value))){
                // refresh every session combo that follows this one
                for(int i = login.sessionCmbs.indexOf(comboBox) + 1, size = login.sessionCmbs.size(); i < size; i++){
                    ComboBox cmb = (ComboBox)login.sessionCmbs.get(i);
                    login.refreshSessionCmb(cmb, login.getUserCode(), login.getSessionParas());
                }
            }
        }
    }

}
