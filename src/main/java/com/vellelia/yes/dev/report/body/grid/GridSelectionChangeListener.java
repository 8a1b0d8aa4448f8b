/*
 * Connects a JavaFX string property to the grid selection model: each change notification,
 * whatever the old and new values are, makes the model fire its selected-change event.
 */
package com.vellelia.yes.dev.report.body.grid;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class GridSelectionChangeListener implements ChangeListener<String> {

    private DesignReportGridSelectionModel selectionModel;

    GridSelectionChangeListener(DesignReportGridSelectionModel selectionModel) {
        this.selectionModel = selectionModel;
    }

    @Override
    public final void changed(ObservableValue<? extends String> value, String oldValue, String newValue) {
        this.selectionModel.fireSelectedChangeEvent();
    }
}
