/*
 * Each time the combo fires this event, the value of its selected PairItem is stored in the
 * login's shared tmpValue field.
 */
package com.vellelia.yigo.fxapp.ui.auth;

import com.vellelia.yigo.common.struct.PairItem;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.ComboBox;

final class ComboSelectionHandler implements EventHandler<Event> {

    private DefaultLogin login;
    private ComboBox comboBox;

    ComboSelectionHandler(DefaultLogin login, ComboBox comboBox) {
        this.login = login;
        this.comboBox = comboBox;
    }

    @Override
    public final void handle(Event event) {
        Object item = (PairItem)comboBox.getSelectionModel().getSelectedItem();
        // An empty selection leaves tmpValue as it was.
        if(item != null){
            Object value = ((PairItem)item).getValue();
            // Stores the raw value, not its string form. SessionComboChangeHandler compares
            // tmpValue against TypeConvertor.toString of its own selection.
            login.tmpValue = value;
        }
    }

}
