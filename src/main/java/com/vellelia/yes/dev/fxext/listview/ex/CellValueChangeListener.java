/*
 * Forwards a combo editor's selected-index changes to the cell's IComboHandler, tagged with the
 * current row index and the column key.
 */
package com.vellelia.yes.dev.fxext.listview.ex;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class CellValueChangeListener implements ChangeListener<Number> {

    private ComboCell cell;

    CellValueChangeListener(final ComboCell cell) {
        this.cell = cell;
    }

    @Override
    public final void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
        final Number agr1Bool = oldValue;
        final Number agr2Bool = newValue;

        int aRow = cell.getCurRowIndex();
        // 仅当该行单元格已登记到列中时才通知
        if (this.cell.column.getCell(aRow) != null) {
            String key = this.cell.column.getKey();
            this.cell.comboHandler.fireCellValueChange(aRow, key, agr1Bool, agr2Bool);
        }
    }
}
