/*
 * Applies a column-expansion setting chosen in a dialog to the grid's selected cells and reverts
 * it on undo. The selection is captured when the command is built. doCmd stores each cell's prior
 * expansion, or null when the cell had none, in historyValues in the same order as cellModels,
 * then clears or sets the expansion on every cell. undoCmd walks both lists in step, so they must
 * stay aligned by index.
 */
package com.vellelia.yes.design.template.excel.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;
import com.vellelia.yes.design.template.excel.controls.FxColumnExpandDialog;
import com.vellelia.yes.design.template.excel.struct.ExcelColumnExpandInfo;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.ButtonBar.ButtonData;

/**
 * 扩展列命令
 *
 */
public class ExpandColumnCmd implements ICmd {

    private List<AbstractGridCellModel<?>> cellModels = null;
    private List<ExcelColumnExpandInfo> historyValues = new ArrayList<>();

    /**
     * constructor
     *
     * @param grid
     */
    public ExpandColumnCmd(BaseGrid grid) {
        this.cellModels = grid.getSelectionModel().getSelectedCellModels();
    }

    @Override
    public boolean doCmd() {
        // 没有选择，返回
        if (this.cellModels == null) {
            return false;
        }
        // 首先弹出对话框
        FxColumnExpandDialog expandDialog = new FxColumnExpandDialog(this.cellModels);
        expandDialog.showAndWait();
        if (expandDialog.getResult().getButtonData() == ButtonData.CANCEL_CLOSE) {
            return false;
        }

        ExcelColumnExpandInfo expand = expandDialog.getColumnExpandInfo();
        // Clearing first makes a repeated doCmd replace the snapshot rather than append to it,
        // which keeps index alignment for undo.
        this.historyValues.clear();
        for (AbstractGridCellModel<?> cellModel : cellModels) {
            if (cellModel.isColumnExpand()) {
                this.historyValues.add(new ExcelColumnExpandInfo(cellModel.getColumnExpandType(), cellModel.getColumnExpandSourceType(), cellModel
                        .getColumnExpandContent()));
            } else {
                this.historyValues.add(null);
            }
            // When the dialog returns no expansion info, the expansion is removed from each
            // selected cell.
            if (expand == null) {
                clearColumnExpand(cellModel);
            } else {
                updateColumnExpand(cellModel, expand);
            }
        }
        return true;
    }

    @Override
    public void undoCmd() {
        if (this.cellModels == null) {
            return;
        }
        int index = 0;
        for (AbstractGridCellModel<?> cellModel : cellModels) {
            if (this.historyValues.get(index) == null) {
                clearColumnExpand(cellModel);
            } else {
                updateColumnExpand(cellModel, this.historyValues.get(index));
            }
            ++index;
        }
    }

    private void updateColumnExpand(AbstractGridCellModel<?> cellModel, ExcelColumnExpandInfo expand) {
        cellModel.setColumnExpand(true);
        cellModel.setColumnExpandType(expand.getColumnExpandType());
        cellModel.setColumnExpandSourceType(expand.getColumnExpandSourceType());
        cellModel.setColumnExpandContent(expand.getColumnExpandContent());
    }

    /**
     * The cleared state is expand false, type and source type -1 and empty content; undoing a cell
     * that had no expansion resets it to this same state.
     */
    private void clearColumnExpand(AbstractGridCellModel<?> cellModel) {
        cellModel.setColumnExpand(false);
        cellModel.setColumnExpandType(-1);
        cellModel.setColumnExpandSourceType(-1);
        cellModel.setColumnExpandContent("");
    }

}
