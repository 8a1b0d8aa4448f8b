/*
 * Supplies text for the KeyCaptionPair table: the column whose id is "key" shows the pair's key,
 * and every other column shows its caption.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

final class DictCellValueFactory implements Callback<TableColumn.CellDataFeatures<KeyCaptionPair, String>, ObservableValue<String>> {

    private DictRightsSetPane pane;

    DictCellValueFactory(DictRightsSetPane pane) {
        super();
        this.pane = pane;
    }

    @Override
    public final ObservableValue<String> call(TableColumn.CellDataFeatures<KeyCaptionPair, String> param) {
        KeyCaptionPair keyCaption = param.getValue();
        // A row with no pair shows an empty string rather than a null value.
        if (keyCaption == null)
            return new ReadOnlyStringWrapper("");

        // Every column needs a non-null id, since equals is called on it; each call wraps the
        // value in a new read-only property.
        if (param.getTableColumn().getId().equals("key"))
            return new ReadOnlyStringWrapper(keyCaption.key);
        else
            return new ReadOnlyStringWrapper(keyCaption.caption);
    }

}
