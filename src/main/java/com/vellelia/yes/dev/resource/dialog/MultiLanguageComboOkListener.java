/*
 * Ignores both selection values and hands every change to the dialog's setOKDisable. One instance
 * can therefore be registered on several combos so that they all share the same OK-state check.
 */
package com.vellelia.yes.dev.resource.dialog;

import com.vellelia.yes.design.basis.struct.BaseComboItem;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class MultiLanguageComboOkListener implements ChangeListener<BaseComboItem<String>> {
    private NewMutilLanguageDialog dialog;
    
    MultiLanguageComboOkListener(NewMutilLanguageDialog dialog) {
        super();
        this.dialog = dialog;
    }
    
    @Override
    public final void changed(ObservableValue<? extends BaseComboItem<String>> observable, BaseComboItem<String> oldValue, BaseComboItem<String> newValue) {
        dialog.setOKDisable();
    }
}
