/*
 * Undoable command that removes the wizard item and component at one index of a wizard list after
 * the user confirms. doCmd stores both objects before removing them, and undoCmd puts them and the
 * item's key back at the same index.
 */
package com.vellelia.yes.dev.formdesign2.cmd.wizardlist;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.wizardlist.DesignWizardItem;
import com.vellelia.yes.dev.formdesign2.ui.form.wizardlist.DesignWizardList2;
import com.vellelia.yes.dev.i18n.StringTable;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class RemoveWizardListItemCmd implements ICmd {

    private DesignWizardList2 wizardList = null;

    private int index = -1;

    private BaseDesignComponent2 component = null;
    private DesignWizardItem item = null;

    /**
     * Package-private so ConfirmRemoveHandler can clear it when Cancel is pressed.
     */
    boolean isConfirmRemove = true;

    public RemoveWizardListItemCmd(DesignWizardList2 wizardList, int index) {
        this.wizardList = wizardList;
        this.index = index;
    }

    @Override
    public boolean doCmd() {
        // Kept in fields so undoCmd can restore the same objects.
        this.component = wizardList.getComponents().get(index);
        this.item = wizardList.getWizardItem(index);

        if (this.component != null) {
            final Dialog dialog = DialogUtil.showConfirmDialog(StringTable.getString("PromptMessage", "ConfirmDelete"));

            Button cancel = (Button) dialog.getDialogPane().lookupButton(ButtonType.CANCEL);
            cancel.setOnAction(new ConfirmRemoveHandler(this));
            // showAndWait blocks until the dialog closes, so the flag is settled before it is read
            // below.
            dialog.showAndWait();
        }

        if (isConfirmRemove) {
            wizardList.removeTabPaneItem(this.index);
            this.wizardList.getItemKeys().remove(this.item.getKey());
            return true;
        } else {
            // A false return means nothing was removed.
            return false;
        }
    }

    @Override
    public void undoCmd() {
        this.wizardList.addWizardItem(this.index, this.item);
        this.wizardList.addComponent(this.index, this.component);
        this.wizardList.getItemKeys().add(this.item.getKey());
    }

}
