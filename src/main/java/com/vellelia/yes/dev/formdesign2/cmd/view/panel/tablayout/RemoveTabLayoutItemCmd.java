/*
 * Removes one item from a tab layout as an undoable command, asking the user to confirm first.
 * doCmd saves the item's title and component before removing it, so undoCmd can put both back at
 * the same index. The package-level isConfirmRemove flag is shared with
 * TabLayoutRemoveCancelHandler, which clears it when the Cancel button fires.
 */
package com.vellelia.yes.dev.formdesign2.cmd.view.panel.tablayout;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignTabLayout;
import com.vellelia.yes.dev.i18n.StringTable;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

import java.util.Optional;

public class RemoveTabLayoutItemCmd implements ICmd{
    private DesignTabLayout tabLayout = null;
    private int index = -1;
    private String title = "";
    private BaseLayoutComponent component = null;
    
    /**
     * Starts true and is cleared when the dialog ends in Cancel or with no result; it is never set back to true.
     */
    boolean isConfirmRemove = true;
    
    public RemoveTabLayoutItemCmd(DesignTabLayout tabLayout, int index) {
        this.tabLayout = tabLayout;
        this.index = index;
    }

    @Override
    public boolean doCmd() {
        
        // Captured before any removal, because removeTabPaneItem drops the item and undoCmd needs
        // its title and component.
        this.title = this.tabLayout.getTabPanelItemTitle(index);
        this.component = tabLayout.getComponents().get(index);
        
        // 删除tablayout 的items 的时候先提示确认
        if(this.component!=null){
        	Dialog<ButtonType> dialog = DialogUtil.showConfirmDialog(StringTable.getString("PromptMessage", "ConfirmDelete"));
            Button cancelButton = (Button)dialog.getDialogPane().lookupButton(ButtonType.CANCEL);
            cancelButton.setOnAction(new TabLayoutRemoveCancelHandler(this));
            Optional<ButtonType> result = dialog.showAndWait();
            if(!result.isPresent() || result.get() == ButtonType.CANCEL){
            	isConfirmRemove = false;
            }
        }        
        
        if(isConfirmRemove){
	        this.tabLayout.removeTabPaneItem(this.index);
	        return true;
        }else{
        	// Signals that nothing was removed.
        	return false;
        }
    }

    @Override
    public void undoCmd() {
        this.tabLayout.addComponent(this.index, this.title, this.component);
    }
}
