/*
 * Removes a sheet tab and its sheet model from the workbook once the user confirms in a modal
 * dialog, and puts both back at their old position on undo. doCmd records the tab's index before
 * removing it. undoCmd reattaches the tab pane as the grid's action listener and reinserts the
 * same model and tab at that index.
 */
package com.vellelia.yes.design.template.excel.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.design.template.base.i18n.StringTable;
import com.vellelia.yes.design.template.excel.ExcelTableTab;
import com.vellelia.yes.design.template.excel.ExcelTableTabPane;
import com.vellelia.yes.design.template.excel.model.ExcelSheetModel;

import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

/**
 * 删除Sheet的命令
 *
 */
public class DeleteSheetCmd implements ICmd {

    private ExcelTableTabPane tabPane = null;
    private ExcelTableTab tab = null;
    private int oldIndex = 0;

    /**
     * constructor
     *
     * @param tabPane
     * @param tab ExcelTableTab
     */
    public DeleteSheetCmd(ExcelTableTabPane tabPane, ExcelTableTab tab) {
        this.tabPane = tabPane;
        this.tab = tab;
    }

    @Override
    public void undoCmd() {
        this.tab.getGrid().setActionListener(this.tabPane);
        this.tabPane.getWorkbookModel().addSheetModel(this.oldIndex, (ExcelSheetModel) this.tab.getGrid().getModel());
        this.tabPane.getTabs().add(this.oldIndex, this.tab);
    }

    @Override
    public boolean doCmd() {
        Dialog<ButtonType> dialog = DialogUtil.showConfirmDialog(StringTable.getString("Grid", "DeleteAfterCannotBeRevokedForDataTableTab"));
        dialog.showAndWait();
        if (dialog.getResult().getButtonData() == ButtonData.OK_DONE) {
            // Detaching the listener stops the removed grid from sending actions to the pane while
            // it is out of the tab list.
            this.tab.getGrid().setActionListener(null);
            // The index is read before removal because undo needs it to put the tab and the model
            // back in the same slot.
            this.oldIndex = this.tabPane.getTabs().indexOf(this.tab);
            this.tabPane.getWorkbookModel().removeSheetModel(this.tab.getGrid().getModel());
            this.tabPane.getTabs().remove(this.tab);
            return true;
        } else {
            return false;
        }
    }
}
