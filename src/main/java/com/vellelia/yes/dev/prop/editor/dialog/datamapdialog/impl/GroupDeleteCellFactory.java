/*
 * Supplies the delete column of the group grid with a fresh DeleteButtonCell per call; the cell
 * reads this factory's dialog field to find the grid it deletes from.
 */
package com.vellelia.yes.dev.prop.editor.dialog.datamapdialog.impl;

import com.vellelia.yes.dev.editor.grid.GridRow;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

final class GroupDeleteCellFactory implements Callback<TableColumn<GridRow, String>, TableCell<GridRow, String>> {

	final impl_DataMapSplitSetDialog dialog;
	
	GroupDeleteCellFactory(impl_DataMapSplitSetDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final TableCell<GridRow, String> call(TableColumn<GridRow, String> param) {
		DeleteButtonCell cell = new DeleteButtonCell(this);
        return cell;
	}

}
