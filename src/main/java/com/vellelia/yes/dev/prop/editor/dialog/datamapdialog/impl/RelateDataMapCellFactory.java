/*
 * Cell factory for a table in the relate-data-map dialog: each call returns a new
 * DeleteButtonCell2 holding this factory, and the factory exposes that dialog through a
 * package-visible field.
 */
package com.vellelia.yes.dev.prop.editor.dialog.datamapdialog.impl;

import com.vellelia.yes.dev.editor.grid.GridRow;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

final class RelateDataMapCellFactory implements Callback<TableColumn<GridRow, String>, TableCell<GridRow, String>> {

	final impl_RelateDataMapSetDialog dialog;
	
	RelateDataMapCellFactory(impl_RelateDataMapSetDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final TableCell<GridRow, String> call(TableColumn<GridRow, String> param) {
		DeleteButtonCell2 cell = new DeleteButtonCell2(this);

        return cell;
	}

}
