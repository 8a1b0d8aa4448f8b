/*
 * Removes one item of a design tab panel once the user confirms in a modal dialog, and undo puts
 * it back. doCmd records the item's title and component before anything else, because undoCmd
 * re-adds exactly those at the same index.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel.TabPanel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignTabPanel2;
import com.vellelia.yes.dev.i18n.StringTable;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

import java.util.Optional;

public class RemoveTabPanelItemCmd implements ICmd {

    private DesignTabPanel2 tabPanel = null;
    private int index = -1;
    private String title = "";
    private BaseDesignComponent2 component = null;
    /**
     * Starts true and is only ever set to false, by the Cancel handler or after the dialog, so
     * after one refusal every later doCmd on this instance also returns false.
     */
    boolean isConfirmRemove = true;

    public RemoveTabPanelItemCmd(DesignTabPanel2 tabPanel, int index) {
        super();
        this.tabPanel = tabPanel;
        this.index = index;
    }

    @Override
    public boolean doCmd() {
        title = tabPanel.getTabPanelItemTitle(index);
        component = tabPanel.getComponents().get(index);
        // If the slot at index holds no component, no dialog appears and the item is removed at
        // once.
        if(component != null) {
            Dialog<ButtonType> dialog = DialogUtil.showConfirmDialog(StringTable.getString("PromptMessage", "ConfirmDelete"));
            Button closeButton = (Button) dialog.getDialogPane().lookupButton(ButtonType.CANCEL);
            // The Cancel button clears isConfirmRemove; closing the dialog without a confirming
            // button also leaves the removal unconfirmed.
            closeButton.setOnAction(new RemoveTabPanelItemCancelHandler(this));
            Optional<ButtonType> result = dialog.showAndWait();
            if(!result.isPresent() || result.get() == ButtonType.CANCEL) {
                isConfirmRemove = false;
            }
        }

        if(isConfirmRemove) {
            tabPanel.removeTabPaneItem(index);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void undoCmd() {
        tabPanel.addComponent(index, title, component);
    }

}
