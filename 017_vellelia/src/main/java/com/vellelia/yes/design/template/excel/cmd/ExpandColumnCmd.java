/*
 * Sets or clears the column-expand settings of the grid's selected cells through a dialog, and
 * records each cell's earlier settings so undo can restore them. The selection is read once, in
 * the constructor, so do and undo act on the same cells even if the selection changes later.
 * historyValues is filled in step with cellModels, one entry per cell in the same order.
 */
package com.vellelia.yes.design.template.excel.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;
import com.vellelia.yes.design.template.excel.controls.FxColumnExpandDialog;
import com.vellelia.yes.design.template.excel.struct.ExcelColumnExpandInfo;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;

public class ExpandColumnCmd implements ICmd {

	private List<AbstractGridCellModel<?>> cellModels = null;

	/**
	 * A null entry marks a cell that had no column expand before doCmd; undo clears such cells
	 * instead of restoring values.
	 */
	private List<ExcelColumnExpandInfo> historyValues = new ArrayList<ExcelColumnExpandInfo>();

	public ExpandColumnCmd(BaseGrid grid) {
		this.cellModels = grid.getSelectionModel().getSelectedCellModels();
	}

	public boolean doCmd() {
		if (this.cellModels == null) {
			return false;
		}
		FxColumnExpandDialog dialog = new FxColumnExpandDialog(this.cellModels);
		dialog.showAndWait();
		// Cancelling leaves every cell as it was and returns false.
		if (((ButtonType) dialog.getResult()).getButtonData() == ButtonBar.ButtonData.CANCEL_CLOSE) {
			return false;
		}
		ExcelColumnExpandInfo columnExpandInfo = dialog.getColumnExpandInfo();
		// Clearing first means a repeated doCmd keeps only the settings seen just before that run,
		// and the list stays the same length as cellModels.
		this.historyValues.clear();
		for (AbstractGridCellModel<?> cellModel : this.cellModels) {
			if (cellModel.isColumnExpand()) {
				this.historyValues.add(new ExcelColumnExpandInfo(cellModel.getColumnExpandType(),
						cellModel.getColumnExpandSourceType(), cellModel.getColumnExpandContent()));
			} else {
				this.historyValues.add(null);
			}
			// When the dialog gives back no expand info, every selected cell is cleared rather
			// than set.
			if (columnExpandInfo == null) {
				this.clearColumnExpand(cellModel);
			} else {
				this.updateColumnExpand(cellModel, columnExpandInfo);
			}
		}
		return true;
	}

	public void undoCmd() {
		if (this.cellModels == null) {
			return;
		}
		int i = 0;
		for (AbstractGridCellModel<?> cellModel : this.cellModels) {
			// The counter i pairs each cell with the snapshot taken for it at the same position in
			// doCmd.
			if (this.historyValues.get(i) == null) {
				this.clearColumnExpand(cellModel);
			} else {
				this.updateColumnExpand(cellModel, this.historyValues.get(i));
			}
			i++;
		}
	}

	private void clearColumnExpand(AbstractGridCellModel<?> cellModel) {
		cellModel.setColumnExpand(false);
		// The cleared state is expand off, both type fields at -1 and empty content.
		cellModel.setColumnExpandType(-1);
		cellModel.setColumnExpandSourceType(-1);
		cellModel.setColumnExpandContent("");
	}
	
	private void updateColumnExpand(AbstractGridCellModel<?> cellModel, ExcelColumnExpandInfo columnExpandInfo) {
		cellModel.setColumnExpand(true);
		cellModel.setColumnExpandType(columnExpandInfo.getColumnExpandType());
		cellModel.setColumnExpandSourceType(columnExpandInfo.getColumnExpandSourceType());
		cellModel.setColumnExpandContent(columnExpandInfo.getColumnExpandContent());
	}
}
