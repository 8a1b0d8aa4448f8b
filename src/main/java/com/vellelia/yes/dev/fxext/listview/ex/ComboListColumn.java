/*
 * A non-sortable table column whose cells are ComboCells. It keeps a map from row index to the
 * cell last registered for that row, which CellValueChangeListener checks before notifying the
 * handler.
 */
package com.vellelia.yes.dev.fxext.listview.ex;

import com.vellelia.yes.dev.fxext.listview.ListColumn;
import com.vellelia.yes.dev.fxext.listview.ListRow;

import java.util.HashMap;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

public class ComboListColumn extends ListColumn<Object> {
    private IComboHandler comboHandler = null;
    private HashMap<Integer, ComboCell> mapCell = new HashMap<Integer, ComboCell>();

    public ComboListColumn(String key, int modelIndex, boolean editable, IComboHandler comboHandler) {
        super(key, modelIndex);

        super.setEditable(editable);
        this.comboHandler = comboHandler;

        super.setSortable(false);
    }

    @Override
    public Callback<TableColumn<ListRow, Object>, TableCell<ListRow, Object>> getCustomCellFactory() {
        return new ComboCellFactory(comboHandler);
    }

    @Override
    public ComboCellValueFactory getCustomCellValueFactory(int index) {
        return new ComboCellValueFactory(index);
    }

    /**
     * The cell value factory reads the row cell at modelIndex, and each install creates a new
     * ComboCellFactory sharing this column's handler.
     */
    @Override
    public void install(int modelIndex) {
        this.setCellValueFactory(this.getCustomCellValueFactory(modelIndex));
        this.setCellFactory(this.getCustomCellFactory());
    }

    /**
     * Row -1 means the cell has no table row and is never stored. A later cell for the same row
     * replaces the earlier entry.
     */
    public void setCell(int rowIndex, ComboCell cell) {
        if (rowIndex == -1) {
            return;
        }

        mapCell.put(rowIndex, cell);
    }

    public ComboCell getCell(int rowIndex) {
        return mapCell.get(rowIndex);
    }
}
