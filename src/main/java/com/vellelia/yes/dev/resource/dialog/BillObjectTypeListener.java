/*
 * Keeps the object combo in step with the object type chosen in the type combo. When the selected
 * type's value equals the name of the I18nFolds Form, DataObject or BPM constant, the matching
 * list from the dialog becomes the object combo's items; any other type empties it. The OK button
 * state is then rechecked.
 */
package com.vellelia.yes.dev.resource.dialog;

import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.multiLanguagedesign.tool.I18nFolds;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class BillObjectTypeListener implements ChangeListener<BaseComboItem<String>> {
    private NewMutilLanguageDialog dialog;
    
    BillObjectTypeListener(NewMutilLanguageDialog dialog) {
        super();
        this.dialog = dialog;
    }
    
    @Override
    public final void changed(ObservableValue<? extends BaseComboItem<String>> observable, BaseComboItem<String> oldValue, BaseComboItem<String> newValue) {
        BaseComboItem<String> item = newValue;
        // The comparison is against the enum constant's name(), so type items must carry exactly
        // those spellings as their values.
        if (item.getValue().equals(I18nFolds.Form.name())) {
            dialog.billOjectComboBox.setItems(dialog.getFormList());
        } else if (item.getValue().equals(I18nFolds.DataObject.name())) {
            dialog.billOjectComboBox.setItems(dialog.getDataObjectList());
        } else if (item.getValue().equals(I18nFolds.BPM.name())) {
            dialog.billOjectComboBox.setItems(dialog.getBPMList());
        } else {
            // The existing list is cleared rather than replaced, so no object stays selectable for
            // an unknown type.
            dialog.billOjectComboBox.getItems().clear();
        }
        // This runs after the items are swapped, so the dialog sees the updated object combo when
        // it decides the OK state.
        dialog.setOKDisable();
    }
}
