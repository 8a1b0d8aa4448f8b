/*
 * Grid listener that mirrors edits in the OID filter grid into the MetaParameter held as each
 * row's user data. Every value or row change is then routed through an empty DoCmd command on the
 * aspect's editor. The formula column carries two meanings: depending on the parameter's source
 * type, its text is stored as a plain value or as a formula. A button click on that column opens
 * an expression editor, and the result is written back into the cell. Removing the last row clears
 * the aspect's content container.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.dev.fxext.control.ExpEditorDialog;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaParameter;

final class OIDFilterGridListener implements IEnGridListener {
    
    private OIDFilterDesignAspect aspect;
    private EnGridModel model;
    
    OIDFilterGridListener(OIDFilterDesignAspect aspect, EnGridModel model) {
        this.aspect = aspect;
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
        MetaParameter param = (MetaParameter)rowObj.getUserData();
        switch (colObj.getKey()) {
            case "targetTable": {
                param.setTargetTable(TypeConvertor.toString(objValue));
                break;
            }
            case "targetColumn": {
                param.setTargetColumn(TypeConvertor.toString(objValue));
                break;
            }
            case "sourceType": {
                param.setSourceType(TypeConvertor.toInteger(objValue));
                break;
            }
            // When the stored source type is 0, the cell text goes to value and formula is
            // cleared; when it is 1, the text goes to formula and value is cleared. Any other
            // source type changes neither field. The branch reads the source type already saved on
            // the parameter, not the neighbouring grid cell.
            case "formula": {
                int sourceType = param.getSourceType();
                if (sourceType == 0) {
                    param.setValue(TypeConvertor.toString(objValue));
                    param.setFormula("");
                } else if (sourceType == 1) {
                    param.setFormula(TypeConvertor.toString(objValue));
                    param.setValue("");
                }
                break;
            }
            case "dataType": {
                param.setDataType(TypeConvertor.toInteger(objValue));
                break;
            }
            case "description": {
                param.setDescription(TypeConvertor.toString(objValue));
                break;
            }
        }
        DoCmd.doCmd(this.aspect.editor, this.aspect, new EmptyCmd());
    }

    @Override
    public void fireButtonClicked(int row, int col) {
        EnGridRow rowObj = this.model.getRow(row);
        EnGridColumn colObj = this.model.getColumn(col);
        Object objValue = this.model.getCell(row, col).getValue();
        rowObj.getUserData();
        // Only the formula column reacts to a button click; clicks in other columns do nothing.
        if (colObj.getKey().equals("formula")) {
            String title = StringTable.getString("General", "Formula");
            ExpEditorDialog dialog = new ExpEditorDialog(title, "", false);
            dialog.setShowText(TypeConvertor.toString(objValue));
            dialog.showAndWait();
            if (dialog.isOK()) {
                this.model.setValue(row, col, dialog.getShowText(), true);
            }
        }
    }

    @Override
    public void fireFocusRowChanged(int oldFocusRow, int newFocusRow) {
        
    }

    @Override
    public void fireRowChanged(int row, boolean add, boolean remove, boolean up, boolean down) {
        // The new row gets an empty MetaParameter before any cell edit can reach fireValueChanged,
        // which casts the user data to that type.
        if (add) {
            MetaParameter metaParam = new MetaParameter();
            this.model.getRow(row).setUserData(metaParam);
        }
        // The container is emptied only after a removal that leaves zero rows; removing one of
        // several rows keeps its content.
        if (remove && this.model.getRowCount() == 0) {
            this.aspect.container.setContent(null);
        }
        DoCmd.doCmd(this.aspect.editor, this.aspect, new EmptyCmd());
    }

    @Override
    public boolean fireRowChanging(int rowIndex, boolean inserting, boolean deleting, boolean movingUp, boolean movingDown) {
        return true;
    }

}
