/*
 * Edits the workbook's caption and need-load-data flag through a properties dialog and restores
 * the earlier values on undo. doCmd saves both values before the dialog opens and writes the
 * dialog's values only when the dialog was not cancelled. undoCmd writes the saved values back.
 */
package com.vellelia.yes.design.template.excel.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.excel.controls.FxBasePropertiesDialog;
import com.vellelia.yes.design.template.excel.model.ExcelWorkbookModel;

import javafx.scene.control.ButtonBar.ButtonData;

/**
 * 设置Excel的属性
 *
 */
public class SetExcelPropertiesCmd implements ICmd {

    /** ExcelWorkbook Model */
    private ExcelWorkbookModel workbookModel = null;
    private String oldCaption = null;
    private boolean oldIsNeedLoadData = false;

    /**
     * constructor
     *
     * @param excelWorkbookModel
     */
    public SetExcelPropertiesCmd(ExcelWorkbookModel excelWorkbookModel) {
        this.workbookModel = excelWorkbookModel;
    }

    @Override
    public boolean doCmd() {
        // 首先保存原始的数据
        oldCaption = this.workbookModel.getCation();
        oldIsNeedLoadData = this.workbookModel.isNeedLoadData();
        // 显示对话框
        FxBasePropertiesDialog exceDialog = new FxBasePropertiesDialog(this.workbookModel);
        exceDialog.showAndWait();
        if (exceDialog.getResult().getButtonData() == ButtonData.CANCEL_CLOSE) {
            return false;
        } else {
            this.workbookModel.setNeedLoadData(exceDialog.isNeedLoadData());
            this.workbookModel.setCaption(exceDialog.getExcelCaption());
            return true;
        }
    }

    @Override
    public void undoCmd() {
        this.workbookModel.setNeedLoadData(oldIsNeedLoadData);
        this.workbookModel.setCaption(oldCaption);
    }
}
