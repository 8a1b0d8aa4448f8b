/*
 * Removes one item of a design wizard panel after a confirming answer in a modal dialog. The title
 * and component are captured first, so undoCmd can put both back at the same index.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel.wizardpanel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignWizardPanel2;
import com.vellelia.yes.dev.i18n.StringTable;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class RemoveWizardPanelItemCmd implements ICmd {

    private DesignWizardPanel2 wizardPanel = null;
    private int index = -1;
    private String title = "";
    private BaseDesignComponent2 component = null;
    /**
     * Starts true and is never set back to true, so once the removal is refused, every later doCmd
     * on this instance returns false.
     */
    boolean isConfirmRemove = true;

    public RemoveWizardPanelItemCmd(DesignWizardPanel2 wizardPanel, int index) {
        super();
        this.wizardPanel = wizardPanel;
        this.index = index;
    }

    @Override
    public boolean doCmd() {
        title = wizardPanel.getTabPanelItemTitle(index);
        component = wizardPanel.getComponents().get(index);
        // An empty slot skips the dialog and is removed straight away.
        if(component != null) {
            Dialog<ButtonType> dialog = DialogUtil.showConfirmDialog(StringTable.getString("PromptMessage", "ConfirmDelete"));
            Button closeButton = (Button) dialog.getDialogPane().lookupButton(ButtonType.CANCEL);
            // Cancel, or closing the dialog through the window control, clears isConfirmRemove.
            closeButton.setOnAction(new RemoveWizardPanelItemCancelHandler(this));
            // orElse treats a dialog with no result the same as Cancel.
            if(dialog.showAndWait().orElse(ButtonType.CANCEL) == ButtonType.CANCEL) {
                isConfirmRemove = false;
            }
        }

        if(isConfirmRemove) {
            wizardPanel.removeTabPaneItem(index);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void undoCmd() {
        wizardPanel.addComponent(index, title, component);
    }

}
