/*
 * A combo-box table cell whose choice list comes from an IComboHandler for its row and column key.
 * It registers itself in its ComboListColumn by row index. On its first edit it hooks focus and
 * selection listeners onto the combo editor: losing focus commits the value, and selection changes
 * are reported to the handler. In both the commit and cancel paths the editor graphic is removed,
 * and the text shown comes from the DataNode or ComboItem value.
 */
package com.vellelia.yes.dev.fxext.listview.ex;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.fxapp.form.base.DataNode;
import com.vellelia.yes.dev.fxext.listview.ListRow;

import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TableRow;
import javafx.scene.control.cell.ComboBoxTableCell;

public class ComboCell extends ComboBoxTableCell<ListRow, Object> {
    ComboBox<ComboItem> comboBox = null;
    ComboListColumn column = null;
    IComboHandler comboHandler = null;
    private boolean needResetItems = true;

    public ComboCell(ComboListColumn column, IComboHandler comboHandler) {
        super();

        this.column = column;
        this.comboHandler = comboHandler;
    }

    @Override
    public void updateItem(final Object newItem, final boolean empty) {
        // The row index is -1 while the cell has no TableRow. Loading items and registering happen
        // both before and after the base update, and are skipped for -1 and for null items.
        int aIndex = this.getCurRowIndex();
        if (aIndex >= 0) {
            if (newItem != null) {
                this.resetComboItems();
                this.column.setCell(aIndex, this);
            }
        }

        super.updateItem(newItem, empty);
        this.setAlignment(Pos.CENTER_LEFT);

        if (aIndex >= 0) {
            if (newItem != null) {
                this.resetComboItems();
                this.column.setCell(aIndex, this);
            }
        }
    }

    @Override
    public void startEdit() {
        super.startEdit();

        this.resetComboItems();

        // The base startEdit installs the ComboBox as the graphic. The null check attaches the two
        // listeners only once per cell, even though editing starts many times.
        if (comboBox == null) {
            this.comboBox = (ComboBox<ComboItem>) this.getGraphic();
            this.comboBox.focusedProperty().addListener(new FocusCommitListener(this));
            this.comboBox.getSelectionModel().selectedIndexProperty().addListener(new CellValueChangeListener(this));
        }
    }

    @Override
    public void commitEdit(final Object newValue) {
        super.commitEdit(newValue);

        this.setGraphic(null);
        if (newValue instanceof DataNode) {
            DataNode data = (DataNode) newValue;
            this.setText(data.getText());
        }
        else if (newValue instanceof ComboItem) {
            ComboItem item = (ComboItem) newValue;
            this.setText(item.getText());
        }
    }

    @Override
    public void cancelEdit() {
        super.cancelEdit();

        final Object value = this.getItem();
        if (value instanceof DataNode) {
            DataNode data = (DataNode) value;
            this.setText(data.getText());
        }
        else if (value instanceof ComboItem) {
            ComboItem item = (ComboItem) value;
            this.setText(item.getText());
        }
        this.setGraphic(null);
    }

    final int getCurRowIndex() {
        TableRow<ListRow> rowObj = this.getTableRow();
        if (rowObj != null) {
            return rowObj.getIndex();
        }
        return -1;
    }

    /**
     * Items are loaded only once per cell, until setNeedResetItems(true) is called. If the handler
     * returns null, the flag stays set, so the next updateItem or startEdit tries again. The
     * converter and item list come from the handler for the row index current at load time.
     */
    private void resetComboItems() {
        if (this.isNeedResetItems()) { // 已经赋值后不再修改
            int aIndex = this.getCurRowIndex();

            // 第一次初始化
            if (comboHandler != null) {
                final ObservableList<ComboItem> nodeSet = comboHandler.getItems(aIndex, column.getKey());
                if (nodeSet == null)
                    return;

                this.setConverter(new ComboItemConverter(nodeSet));

                ObservableList<Object> items = this.getItems();
                items.clear();
                for (ComboItem item : nodeSet) {
                    items.add(item);
                }

                this.setNeedResetItems(false);
            }
        }
    }

    private boolean isNeedResetItems() {
        return this.needResetItems;
    }

    public void setNeedResetItems(boolean needResetItems) {
        if ("ColumnKey".equalsIgnoreCase(column.getKey())) {
            System.out.println();
        }
        this.needResetItems = needResetItems;
    }
}
