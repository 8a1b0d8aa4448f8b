/*
 * Bridges a combo's selection property to the multi-language dialog, which recomputes its OK state
 * on every change.
 */
package com.vellelia.yes.dev.resource.dialog;

import com.vellelia.yes.design.basis.struct.BaseComboItem;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Re-evaluates the OK button whenever the watched combo selection changes.
 */
final class MultiLanguageOkRefreshListener implements ChangeListener<BaseComboItem<String>> {
    /**
     * The dialog whose OK state this listener refreshes; it is set once at construction.
     */
    private NewMutilLanguageDialog dialog;
    
    MultiLanguageOkRefreshListener(NewMutilLanguageDialog dialog) {
        super();
        this.dialog = dialog;
    }
    
    @Override
    public final void changed(ObservableValue<? extends BaseComboItem<String>> observable, BaseComboItem<String> oldValue, BaseComboItem<String> newValue) {
        // The old and new values go unused, and the OK decision rests with the dialog.
        dialog.setOKDisable();
    }
}
