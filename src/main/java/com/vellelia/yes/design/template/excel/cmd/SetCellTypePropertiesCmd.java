/*
 * Edits the data-type format of the grid's selected cells through a dialog and undoes the edit.
 * The selected cells are captured at construction. Once the dialog is confirmed, doCmd copies each
 * cell's data type, field keys, format string, item key and list items into a CellFormatInfo and
 * then lets the dialog commit its settings. undoCmd writes the copies back by index, so
 * cellFormatInfos must line up with cellModels.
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

import javafx.scene.control.ButtonBar.ButtonData;

/**
 * 设置单元格内容的命令
 *
 */
public class SetCellTypePropertiesCmd implements ICmd {

    /**BaseGrid*/
    private BaseGrid grid = null;
    private List<AbstractGridCellModel<?>> cellModels = null;
    private List<CellFormatInfo> cellFormatInfos = null;

    /**
     * constructor
     *
     * @param grid BaseGrid
     */
    public SetCellTypePropertiesCmd(BaseGrid grid) {
        this.grid = grid;
        this.cellModels = this.grid.getSelectionModel().getSelectedCellModels();
        this.cellFormatInfos = new ArrayList<>();
    }

    @Override
    public void undoCmd() {
        // Each cell is restored from the snapshot at the same position, through the format model
        // that ensureFormat returns.
        for (int i = 0; i < this.cellModels.size(); ++i) {
            AbstractGridCellModel<?> cellModel = this.cellModels.get(i);
            AbstractGridFormatModel formatModel = cellModel.ensureFormat();
            CellFormatInfo cellFormat = this.cellFormatInfos.get(i);
            formatModel.setDataType(cellFormat.getDataType());
            formatModel.setFieldKeys(cellFormat.getFieldKeys());
            formatModel.setFormatString(cellFormat.getFormatString());
            formatModel.setItemKey(cellFormat.getItemKey());
            formatModel.setListItems(cellFormat.getListItems());
        }
    }

    @Override
    public boolean doCmd() {
        // 首先弹出对话框
        impl_CellFormatDialog dialog = new impl_CellFormatDialog(this.cellModels);
        dialog.showAndWait();
        // Cancel returns before any snapshot is taken, leaving cellFormatInfos unchanged.
        if (dialog.getResult().getButtonData() == ButtonData.CANCEL_CLOSE) {
            return false;
        }
        for (AbstractGridCellModel<?> cellModel : this.cellModels) {
            AbstractGridFormatModel formatModel = cellModel.ensureFormat();
            CellFormatInfo currentInfo = new CellFormatInfo();
            currentInfo.setDataType(formatModel.getDataType());
            currentInfo.setFieldKeys(formatModel.getFieldKeys());
            currentInfo.setFormatString(formatModel.getFormatString());
            currentInfo.setItemKey(formatModel.getItemKey());
            currentInfo.setListItems(formatModel.getListItems());
            this.cellFormatInfos.add(currentInfo);
        }
        // The snapshots are taken before commitSettings, so they hold the values as they were
        // before the dialog's changes were applied.
        dialog.commitSettings();
        return true;
    }
}
