/*
 * Adds a default sheet to the workbook model, wraps it in a tab placed just before the pane's last
 * tab, and selects it. undoCmd selects the preceding tab, then removes the sheet model and the tab
 * at the index that doCmd recorded, which is the only state the two methods share.
 */
package com.vellelia.yes.design.template.excel.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.excel.ExcelTableTab;
import com.vellelia.yes.design.template.excel.ExcelTableTabPane;
import com.vellelia.yes.design.template.excel.model.ExcelSheetModel;
import com.vellelia.yes.design.template.excel.model.ExcelWorkbookModel;

/**
 * 创建新的Sheet的命令
 *
 */
public class CreateNewSheetCmd implements ICmd {

    private ExcelTableTabPane tabPane = null;
    private int tabIndex = 0;

    /**
     * constructor
     *
     * @param pane
     */
    public CreateNewSheetCmd(ExcelTableTabPane pane) {
        this.tabPane = pane;
    }

    @Override
    public void undoCmd() {
        // Selection moves away first so the tab being removed is no longer selected; the new tab
        // must still sit at tabIndex for the removal to hit it.
        this.tabPane.getSelectionModel().select(tabIndex - 1);
        this.tabPane.getWorkbookModel().removeSheetModel(((ExcelTableTab) this.tabPane.getTabs().get(tabIndex)).getGrid().getModel());
        this.tabPane.getTabs().remove(tabIndex);
    }

    @Override
    public boolean doCmd() {
        ExcelWorkbookModel workbookModel = this.tabPane.getWorkbookModel();
        // 添加新的
        ExcelSheetModel newModel = workbookModel.addNewDefaultSheet();
        // The new sheet shares the workbook's linked form and status collection, and its grid
        // reports actions to the tab pane and uses the workbook's form key.
        newModel.setLinkedForm(workbookModel.getLinkedForm());
        newModel.setStatuCollection(workbookModel.getStatusCollection());

        ExcelTableTab tab = new ExcelTableTab(newModel);
        tab.getGrid().setActionListener(this.tabPane);
        tab.getGrid().setFormKey(workbookModel.getFormKey());
        // 插入到最后一个（新建用的）Tab之前
        this.tabIndex = this.tabPane.getTabs().size() - 1;
        this.tabPane.getTabs().add(this.tabIndex, tab);
        this.tabPane.getSelectionModel().select(tabIndex);
        return true;
    }
}
