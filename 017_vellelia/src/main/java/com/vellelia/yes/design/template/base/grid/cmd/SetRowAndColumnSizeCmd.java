/*
 * Opens a size dialog for the selected cells and applies the entered row height and column width
 * to the row and column that hold each selected cell, recording the prior sizes for undo. The grid
 * model and selection are taken at construction, but the dialog runs inside doCmd. Cancelling or
 * entering a negative size makes doCmd return false with nothing changed. undoCmd replays the
 * saved sizes cell by cell.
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
	private List<RowAndColumnSizeInfo> historyValues = new ArrayList<RowAndColumnSizeInfo>();
	private AbstractGridModel<?> gridModel = null;

	private BaseGridSelectionModel selectionModel = null;
	
	public SetRowAndColumnSizeCmd(BaseGrid grid) {
		this.gridModel = grid.getModel();
		this.selectionModel = grid.getSelectionModel();
		this.cellModels = this.selectionModel.getSelectedCellModels();
	}
	
	@Override
	public boolean doCmd() {
		// A null selection means there is nothing to size, so the dialog is never shown.
		if(this.cellModels == null) {
			return false;
		}
		
		FxRowAndColumnSizeDialog dialog = new FxRowAndColumnSizeDialog(this.gridModel, this.cellModels,
				selectionModel.isSelectSingleRow(), selectionModel.isSelectSingleColumn());

		dialog.showAndWait();

		ButtonType dType = dialog.getResult();
		if (dType.getButtonData() == ButtonBar.ButtonData.CANCEL_CLOSE) {
			return false;
		}

		int width = dialog.getColumnWidth();
		int height = dialog.getRowHeight();

		// Checked before the loop, so a rejected value leaves every row and column untouched and
		// writes no history.
		if (width < 0 || height < 0) {
			return false;
		}

		AbstractGridRowModel<?> rowModel;
		AbstractGridColumnModel<?> columnModel;
		this.historyValues.clear();
		for(AbstractGridCellModel<?> cellModel : this.cellModels) {
			columnModel = this.gridModel.getColumnAt(cellModel.getColumnIndex());
			rowModel = this.gridModel.getRowAt(cellModel.getRowIndex());
			// There is one entry per cell, in cell order, so historyValues.get(i) pairs with
			// cellModels.get(i). When two cells share a row, the second entry sees the height
			// already changed by the first.
			this.historyValues.add(new RowAndColumnSizeInfo(rowModel.getHeight(), columnModel.getWidth()));
			
			rowModel.setHeight(height);
			columnModel.setWidth(width);
		}
		
		return true;
	}

	@Override
	public void undoCmd() {
		if(this.cellModels == null) {
			return;
		}
		
		AbstractGridRowModel<?> rowModel;
		AbstractGridColumnModel<?> columnModel;
		AbstractGridCellModel<?> cellModel;
		// Entries are replayed in reverse selection order. With shared rows or columns the last write
		// wins, so the first entry, which holds the true original, is applied last.
		for(int i = this.cellModels.size() - 1; i >= 0; i--) {
			cellModel = this.cellModels.get(i);
			columnModel = this.gridModel.getColumnAt(cellModel.getColumnIndex());
			rowModel = this.gridModel.getRowAt(cellModel.getRowIndex());
			
			// Each cell restores both its row and its column, so a row is written once for every
			// selected cell in it.
			rowModel.setHeight(this.historyValues.get(i).rowHeight);
			columnModel.setWidth(this.historyValues.get(i).colWidth);

		}
	}
}
