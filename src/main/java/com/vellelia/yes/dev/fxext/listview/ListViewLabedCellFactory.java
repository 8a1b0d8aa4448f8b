/*
 * A TableView calls this factory once for each cell it needs, and each call returns a new
 * LabelTableCell.
 */
package com.vellelia.yes.dev.fxext.listview;

import com.vellelia.yes.fxapp.form.base.DataNode;

import javafx.geometry.Pos;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

/**
 * Makes centered, fixed-height label cells for DataNode columns.
 */
public class ListViewLabedCellFactory implements
		Callback<TableColumn<ListRow, DataNode>, TableCell<ListRow, DataNode>> {

	@Override
	public TableCell<ListRow, DataNode> call(
			TableColumn<ListRow, DataNode> param) {
		TableCell<ListRow, DataNode> cell = new LabelTableCell();
		cell.setAlignment(Pos.CENTER);
		// Uses ListViewEx.ROW_HEIGHT (30), so label cells get the same preferred height the list
		// view defines for its rows.
		cell.setPrefHeight(ListViewEx.ROW_HEIGHT);
		return cell;
	}

}
