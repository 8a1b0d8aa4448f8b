/*
 * Handles a menu action that adds a row to a design grid. The insertion index is the row after the
 * clicked cell, or the current row count (an append) when there is no cell or the cell has no row
 * index. A size dialog then runs modally, and only an OK result passes the index and chosen size
 * to the site's listener. The listener does the actual change to the grid.
 */
package com.vellelia.yes.dev.formdesign2.ui.view;

import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.Size;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.SizeDialog;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignGridLayout;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;

final class InsertRowHandler implements EventHandler<ActionEvent> {
	
	private ViewContextMenuBuilder menuBuilder;
	
	private Object cell;
	
	private BaseLayoutComponent layout;
	
	InsertRowHandler(ViewContextMenuBuilder menuBuilder, Object cell, BaseLayoutComponent layout) {
		this.menuBuilder = menuBuilder;		
		this.cell = cell;
		this.layout = layout;
	}
	
	@Override
	public final void handle(ActionEvent event) {
		// Both casts assume the menu was opened on a grid cell of a DesignGridLayout; casting a
		// null cell is allowed and is handled by the check below.
		CellID cellID = (CellID)this.cell;
		DesignGridLayout grid = (DesignGridLayout) layout;
		int rowIndex = 0;
		// A row index of -1 counts as no usable cell. For example, a cell in row 2 gives index 3,
		// while a null cell on a grid with 5 rows gives index 5.
		if (cell != null && cellID.getRowIndex() != -1) {
			rowIndex = cellID.getRowIndex() + 1;
		}else{
			rowIndex = grid.getRowCount();
		}
		SizeDialog d = new SizeDialog(0);
		d.showAndWait();
		// Any result other than OK_DONE adds nothing.
		if (d.getResult().getButtonData() == ButtonBar.ButtonData.OK_DONE) {
			int size = d.getSize();
			layout.getSite().getListener().fireGridLayoutNewRow(layout, rowIndex,size);
		}
	}
	
}
