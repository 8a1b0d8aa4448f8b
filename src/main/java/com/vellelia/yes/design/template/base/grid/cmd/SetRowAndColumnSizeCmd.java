/*
 * Undoable command that asks the user for a row height and a column width in a modal dialog, then
 * applies both sizes to the row and column of every selected cell. doCmd stops on cancel or on a
 * negative size. Otherwise it saves each cell's old sizes into historyValues in cell order before
 * writing the new ones. undoCmd walks the same cell list backwards and restores each pair by
 * index.
 */
package com.vellelia.yes.design.template.base.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.base.fx.FxRowAndColumnSizeDialog;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridColumnModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridRowModel;
import com.vellelia.yes.design.template.base.grid.model.base.BaseGridSelectionModel;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;

public class SetRowAndColumnSizeCmd implements ICmd {
	
	private List<AbstractGridCellModel<?>> cellModels = null;
	/**
	 * Holds one entry per cell in cellModels, at the same index, and only doCmd fills it.
	 */
	private List<RowColumnSizeHistory> historyValues = new ArrayList<RowColumnSizeHistory>();
	private AbstractGridModel<?> gridModel = null;
	private BaseGridSelectionModel selectionModel = null;

	public SetRowAndColumnSizeCmd(BaseGrid grid) {
		this.gridModel = grid.getModel();
		this.selectionModel = grid.getSelectionModel();
		this.cellModels = this.selectionModel.getSelectedCellModels();
	}

	@SuppressWarnings("rawtypes")
	public boolean doCmd() {
		// A null selection means there is nothing to resize, so the command reports failure
		// without opening the dialog.
		if (this.cellModels == null)
			return false;
		FxRowAndColumnSizeDialog dialog = new FxRowAndColumnSizeDialog(this.gridModel, this.cellModels, this.selectionModel.isSelectSingleRow(), this.selectionModel.isSelectSingleColumn());

		// showAndWait blocks until the dialog closes, so the result and the sizes read below are
		// final.
		dialog.showAndWait();

		ButtonBar.ButtonData buttonData = dialog.getResult().getButtonData();
		if (buttonData == ButtonBar.ButtonData.CANCEL_CLOSE) {
			return false;
		}
		int newColumnWidth = dialog.getColumnWidth();
		int newRowHeight = dialog.getRowHeight();
		// A negative width or height stops the command before anything is changed or recorded.
		if ((newColumnWidth < 0) || (newRowHeight < 0)) {
			return false;
		}
		this.historyValues.clear();

		for (AbstractGridCellModel model : this.cellModels) {
			AbstractGridCellModel cellModel = model;
			AbstractGridColumnModel columnModel = (AbstractGridColumnModel) this.gridModel.getColumnAt(cellModel.getColumnIndex());
			AbstractGridRowModel rowModel = (AbstractGridRowModel) this.gridModel.getRowAt(cellModel.getRowIndex());

			// Take a row shared by two selected cells. Its first entry holds the original height,
			// and its second entry holds the new height, because the first cell's write happens in
			// between.
			this.historyValues.add(new RowColumnSizeHistory(rowModel.getHeight(), columnModel.getWidth()));

			rowModel.setHeight(newRowHeight);
			columnModel.setWidth(newColumnWidth);
		}
		return true;
	}

	@SuppressWarnings("rawtypes")
	public void undoCmd() {
		if (this.cellModels == null)
			return;
		// restore in reverse so cells sharing a row or column end with the first recorded size
		for (int i = this.cellModels.size() - 1; i >= 0; i--) {
			AbstractGridCellModel cellModel = this.cellModels.get(i);
			AbstractGridColumnModel columnModel = (AbstractGridColumnModel) this.gridModel.getColumnAt(cellModel.getColumnIndex());
			AbstractGridRowModel rowModel = (AbstractGridRowModel) this.gridModel.getRowAt(cellModel.getRowIndex());

			rowModel.setHeight(this.historyValues.get(i).rowHeight);
			columnModel.setWidth(this.historyValues.get(i).columnWidth);
		}
	}
}
