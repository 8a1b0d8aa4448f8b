/*
 * Removes one item from a wizard layout as an undoable command once the user confirms. doCmd
 * records the item's title and component so undoCmd can re-add them at the same index. It shares
 * the package-level isConfirmRemove flag with WizardLayoutRemoveCancelHandler, which clears it on
 * Cancel.
 */
package com.vellelia.yes.dev.formdesign2.cmd.view.panel.wizardlayout;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignWizardLayout;
import com.vellelia.yes.dev.i18n.StringTable;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class RemoveWizardLayoutItemCmd implements ICmd{
    private DesignWizardLayout wizardLayout = null;
    private int index = -1;
    private String title = "";
    private BaseLayoutComponent component = null;
    
    /**
     * Starts true and is cleared when the dialog is cancelled or closed; it is never set back to true.
     */
    boolean isConfirmRemove = true;
    
    public RemoveWizardLayoutItemCmd(DesignWizardLayout wizardLayout, int index) {
        this.wizardLayout = wizardLayout;
        this.index = index;
    }

    @Override
    public boolean doCmd() {
        
        this.title = this.wizardLayout.getTabPanelItemTitle(index);
        this.component = wizardLayout.getComponents().get(index);
        
        // 删除wizardlayout 的items 的时候先提示确认
        if(this.component!=null){
        	Dialog<ButtonType> dialog = DialogUtil.showConfirmDialog(StringTable.getString("PromptMessage", "ConfirmDelete"));
            Button cancelButton = (Button)dialog.getDialogPane().lookupButton(ButtonType.CANCEL);
            cancelButton.setOnAction(new WizardLayoutRemoveCancelHandler(this));
            // The choice counts as cancel when its ButtonData is a cancel kind or the dialog
            // returns nothing. OK maps to OK_DONE, which is not a cancel button, so removal goes
            // ahead; CANCEL maps to CANCEL_CLOSE and keeps the item.
            if(dialog.showAndWait().map(b -> b.getButtonData().isCancelButton()).orElse(true)){
                isConfirmRemove = false;
            }
        }
        
        if(isConfirmRemove){
	        this.wizardLayout.removeTabPaneItem(this.index);
	        return true;
        }else{
        	// Signals that nothing was removed.
        	return false;
        }
    }

    @Override
    public void undoCmd() {
        // Reinserts the item with its saved title at its original index.
        this.wizardLayout.addComponent(this.index, this.title, this.component);
    }
}
