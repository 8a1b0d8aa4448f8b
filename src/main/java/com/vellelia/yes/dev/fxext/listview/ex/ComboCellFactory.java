package com.vellelia.yes.dev.fxext.listview.ex;

import com.vellelia.yes.dev.fxext.listview.ListRow;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

/**
 * Cell factory that creates a fresh ComboCell for each call. It casts the column to
 * ComboListColumn, so any other column type throws ClassCastException, and it prints the column
 * key and the new cell's index to standard output.
 */
public class ComboCellFactory implements Callback<TableColumn<ListRow, Object>, TableCell<ListRow, Object>> {
    private IComboHandler comboHandler = null;

    public ComboCellFactory(IComboHandler comboHandler) {
        this.comboHandler = comboHandler;
    }

    @Override
    public TableCell<ListRow, Object> call(final TableColumn<ListRow, Object> param) {
        ComboListColumn comboCol = (ComboListColumn) param;
        System.out.println(comboCol.getKey());
        TableCell<ListRow, Object> cell = new ComboCell(comboCol, comboHandler);
        System.out.println("createNew:" + this + "; column:" + comboCol.getKey() + "; rowIndex=" + cell.getIndex());
        return cell;
    }
}
