package com.vellelia.yes.dev.fxext.listview.ex;

import com.vellelia.yes.dev.fxext.listview.ListRow;

import javafx.beans.value.ObservableValue;
import javafx.scene.control.TableColumn.CellDataFeatures;
import javafx.util.Callback;

/**
 * Produces each row's cell value by reading the ListRow cell at the fixed model index given at
 * construction and returning its property through a raw cast.
 */
public class ComboCellValueFactory implements
        Callback<CellDataFeatures<ListRow, Object>, ObservableValue<Object>> {
    private int index = -1;

    public ComboCellValueFactory(int index) {
        this.index = index;
    }

    @Override
    public ObservableValue<Object> call(CellDataFeatures<ListRow, Object> param) {
        final ListRow row = param.getValue();
        return (ObservableValue) row.getCell(index).getPropertyValue();
    }
}
