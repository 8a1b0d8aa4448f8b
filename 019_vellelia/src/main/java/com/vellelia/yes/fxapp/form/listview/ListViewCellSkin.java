package com.vellelia.yes.fxapp.form.listview;

import javafx.scene.control.skin.TableCellSkinBase;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyDoubleProperty;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;

public class ListViewCellSkin<S, T> extends TableCellSkinBase<TableCell<S, T>, ListViewCellBehavior<S, T>>{
    private final TableColumn<S, T> tableColumn;

    public ListViewCellSkin(TableCell<S, T> tableCell) {
        super(tableCell, new ListViewCellBehavior<S, T>(tableCell));
        // The column is captured before init, because init reads the visible and width properties
        // through the overrides below.
        tableColumn = tableCell.getTableColumn();
        super.init(tableCell);
    }

	@Override
	protected BooleanProperty columnVisibleProperty() {
		// The column's own visible and width properties are what the base skin uses to show and
		// size the cell.
		return this.tableColumn.visibleProperty();
	}

	@Override
	protected ReadOnlyDoubleProperty columnWidthProperty() {
		return this.tableColumn.widthProperty();
	}
	
}
