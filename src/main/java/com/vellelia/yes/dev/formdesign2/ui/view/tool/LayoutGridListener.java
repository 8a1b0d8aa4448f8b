/*
 * Keeps a layout definition grid in the property dialog consistent. After a minSize cell is
 * edited, it writes "px" or "" into the next column. After rows are added, it seeds default
 * values. After any add or remove, it pushes the new row count into the count editor, and after
 * every row change it reselects the row.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.tool;

import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.dev.tools.NumberEditor;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;

final class LayoutGridListener implements IEnGridListener {
    private EnGridEx grid;
    /**
     * Chooses which default values new rows receive; true reads the dialog's row height field.
     */
    private boolean flag;
    private NumberEditor editor;
    private SetLayoutPropertyDialog dialog;

    LayoutGridListener(SetLayoutPropertyDialog dialog, EnGridEx grid, boolean flag, NumberEditor editor) {
        super();
        this.dialog = dialog;
        this.grid = grid;
        this.flag = flag;
        this.editor = editor;
    }

    public final boolean fireValueChanging(int rowIndex, int colIndex, Object oldValue, Object newValue, RefObject<String> message) {
        return true;
    }

    public final void fireValueChanged(int rowIndex, int colIndex) {
        EnGridModel model = this.grid.getModel();
        // The unit column is taken to be the one right after minSize: a non-empty size gets "px"
        // and an emptied size clears the unit.
        if (model.getColumn(colIndex).getKey().equals("minSize")) {
            Object v = model.getCell(rowIndex, colIndex).getValue();
            if (v != null && !v.toString().isEmpty()) {
                model.setValue(rowIndex, colIndex + 1, "px", false);
            } else {
                model.setValue(rowIndex, colIndex + 1, "", false);
            }
        }
    }

    @Override
    public final boolean fireRowChanging(int rowIndex, boolean added, boolean removed, boolean up, boolean down) {
        return true;
    }

    @Override
    public final void fireRowChanged(int rowIndex, boolean added, boolean removed, boolean up, boolean down) {
        if (added) {
            if (this.flag) {
                // A height of 0 falls back to 30, giving column 0 = 30 and column 1 = 0. When flag
                // is false, only column 1 is set, to 6.
                int h = this.dialog.rowHeightNum.getValue();
                h = (h == 0) ? 30 : h;
                this.grid.getModel().setValue(rowIndex, 0, h, false);
                this.grid.getModel().setValue(rowIndex, 1, 0, false);
            } else {
                this.grid.getModel().setValue(rowIndex, 1, 6, false);
            }
        }
        // Keeps the count editor equal to the model's row count after rows are added or removed in
        // the grid itself.
        if (added || removed) {
            int rowCount = this.grid.getModel().getRowCount();
            this.editor.setValue(rowCount);
        }

        // Runs for every row change, including moves, so the affected row ends up selected.
        this.grid.getSelectionModel().selectRow(rowIndex);
    }

    @Override
    public final void fireFocusRowChanged(int oldFocusRow, int newFocusRow) {
    }

    public final void fireButtonClicked(int rowIndex, int colIndex) {
    }
}
