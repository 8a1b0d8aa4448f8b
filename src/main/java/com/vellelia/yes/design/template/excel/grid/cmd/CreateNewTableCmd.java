/*
 * Command that inserts a prepared Tab into an ExcelTableTabPane just before the pane's current
 * last tab and selects it. Undo selects the preceding tab and removes the inserted one by the
 * index saved in doCmd.
 */
package com.vellelia.yes.design.template.excel.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.excel.ExcelTableTabPane;

import javafx.scene.control.Tab;

public class CreateNewTableCmd implements ICmd {

    private int tabIndex;
    private Tab tab;
    private ExcelTableTabPane tabPane;

    public CreateNewTableCmd(ExcelTableTabPane tabPane,Tab tab) {
        this.tab = tab;
        this.tabPane=tabPane;
    }

    @Override
    public boolean doCmd() {
        // Inserting at size-1 keeps the last tab last. With 3 tabs, the new tab goes to index 2
        // and the old last tab shifts to 3. tabIndex is kept for undo.
        tabIndex=tabPane.getTabs().size()-1;
        tabPane.getTabs().add(tabIndex,tab);
        tabPane.getSelectionModel().select(tabIndex);
        return true;
    }

    @Override
    public void undoCmd() {
        // Undo assumes no tab has been added or removed before tabIndex since doCmd ran.
        tabPane.getSelectionModel().select(tabIndex-1);
        tabPane.getTabs().remove(tabIndex);
    }
}
