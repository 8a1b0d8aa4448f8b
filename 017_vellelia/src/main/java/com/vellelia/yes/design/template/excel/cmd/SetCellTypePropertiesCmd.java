/*
 * Edits the format of the grid's selected cells through a cell format dialog, with undo support.
 * Before the dialog's settings are committed, it takes a snapshot of five format fields from each
 * cell: data type, field keys, format string, item key and list items. The selection is read once
 * in the constructor. undoCmd writes each snapshot back into the matching cell's format model,
 * pairing them by index.
 */
package com.vellelia.yes.design.template.excel.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridFormatModel;
import com.vellelia.yes.design.template.base.grid.struct.CellFormatInfo;
import com.vellelia.yes.design.template.excel.controls.impl_CellFormatDialog;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;

public class SetCellTypePropertiesCmd implements ICmd {

	private BaseGrid grid = null;

	private List<AbstractGridCellModel<?>> cellModels = null;

	private List<CellFormatInfo> cellFormatInfos = null;

	public SetCellTypePropertiesCmd(BaseGrid grid) {
		this.grid = grid;
		this.cellModels = this.grid.getSelectionModel().getSelectedCellModels();
		this.cellFormatInfos = new ArrayList<CellFormatInfo>();
	}

	public boolean doCmd() {
		impl_CellFormatDialog dialog = new impl_CellFormatDialog(this.cellModels);
		dialog.showAndWait();
		// Cancelling takes no snapshot and applies nothing, so cellFormatInfos stays as it was.
		if (((ButtonType) dialog.getResult()).getButtonData() == ButtonBar.ButtonData.CANCEL_CLOSE) {
			return false;
		}
		// The snapshot is taken after the dialog closes but before commitSettings runs, so it
		// holds the values in place before this edit.
		for (AbstractGridCellModel<?> cellModel : this.cellModels) {
			AbstractGridFormatModel<?> formatModel = cellModel.ensureFormat();
			CellFormatInfo cellFormatInfo = new CellFormatInfo();
			cellFormatInfo.setDataType(formatModel.getDataType());
			cellFormatInfo.setFieldKeys(formatModel.getFieldKeys());
			cellFormatInfo.setFormatString(formatModel.getFormatString());
			cellFormatInfo.setItemKey(formatModel.getItemKey());
			cellFormatInfo.setListItems(formatModel.getListItems());
			this.cellFormatInfos.add(cellFormatInfo);
		}
		// The dialog's settings are applied only here, after every cell has been recorded.
		dialog.commitSettings();
		return true;
	}

	public void undoCmd() {
		for (int n = 0; n < this.cellModels.size(); n++) {
			AbstractGridFormatModel<?> formatModel = this.cellModels.get(n).ensureFormat();
			// Index n matches the order in which doCmd appended snapshots for cellModels.
			CellFormatInfo cellFormatInfo = this.cellFormatInfos.get(n);
			formatModel.setDataType(cellFormatInfo.getDataType());
			formatModel.setFieldKeys(cellFormatInfo.getFieldKeys());
			formatModel.setFormatString(cellFormatInfo.getFormatString());
			formatModel.setItemKey(cellFormatInfo.getItemKey());
			formatModel.setListItems(cellFormatInfo.getListItems());
		}
	}
}
