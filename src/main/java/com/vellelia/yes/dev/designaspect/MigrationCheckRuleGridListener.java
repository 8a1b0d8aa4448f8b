/*
 * Grid listener that keeps the MetaMigrationValueCompare stored as each row's user data in step
 * with the grid. A cell edit is copied into the matching property, chosen by the column key. An
 * added row gets a fresh object bound to the aspect's table key. Each value or row change is
 * followed by an empty command run through DoCmd against the aspect's editor. The vetoing hooks
 * always allow the change, and button clicks and focus moves are ignored.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaMigrationValueCompare;

final class MigrationCheckRuleGridListener implements IEnGridListener {
    
    private EnGridModel model;
    private MigrationCheckRuleDesignAspect aspect;
    
    MigrationCheckRuleGridListener(MigrationCheckRuleDesignAspect migrationCheckRuleDesignAspect, EnGridModel model) {
        this.aspect = migrationCheckRuleDesignAspect;
        this.model = model;
    }

    @Override
    public boolean fireValueChanging(int row, int col, Object oldValue, Object newValue, RefObject<String> msg) {
        return true;
    }

    @Override
    public void fireValueChanged(int row, int col) {
        System.out.println(row + "," + col + " value changed");
        EnGridRow rowObj = this.model.getRow(row);
        EnGridColumn colObj = this.model.getColumn(col);
        Object objValue = this.model.getCell(row, col).getValue();
        // Relies on the row's user data having been set to a MetaMigrationValueCompare in
        // fireRowChanged when the row was added.
        MetaMigrationValueCompare valueCompare = (MetaMigrationValueCompare)rowObj.getUserData();
        // A column key that matches none of the cases leaves the object unchanged, but the edit
        // still reaches the DoCmd call below.
        switch (colObj.getKey()) {
            case "columnKey": {
                valueCompare.setColumnKey(TypeConvertor.toString(objValue));
                break;
            }
            case "value": {
                valueCompare.setValue(TypeConvertor.toString(objValue));
                break;
            }
            case "errorInfo": {
                valueCompare.setErrorInfo(TypeConvertor.toString(objValue));
                break;
            }
            case "description": {
                valueCompare.setDescription(TypeConvertor.toString(objValue));
                break;
            }
        }
        // The empty command sends the edit through the editor's command path after the object has
        // already been changed directly above.
        DoCmd.doCmd(this.aspect.editor, this.aspect, new EmptyCmd());
    }

    @Override
    public void fireButtonClicked(int row, int col) {
        return;
    }

    @Override
    public void fireFocusRowChanged(int oldFocusRow, int newFocusRow) {
        
    }

    @Override
    public void fireRowChanged(int row, boolean add, boolean remove, boolean up, boolean down) {
        if (add) {
            MetaMigrationValueCompare valueCompare = new MetaMigrationValueCompare();
            valueCompare.setTableKey(this.aspect.getTableKey());
           this.model.getRow(row).setUserData(valueCompare);
           // Seeds column 1 of the new row with ">=" right after its user data is attached, so the
           // row does not start with that cell blank.
           this.model.setValue(row, 1, ">=", false);
        }
        DoCmd.doCmd(this.aspect.editor, this.aspect, new EmptyCmd());
    }

    @Override
    public boolean fireRowChanging(int rowIndex, boolean add, boolean remove, boolean up, boolean down) {
        return true;
    }

}
