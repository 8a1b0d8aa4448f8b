/*
 * Keeps each row's MetaExtOpt, stored as row user data, in step with the extra-options grid. Each
 * cell edit is passed to the dialog as an attribute change named by the column key. Each inserted
 * row gets a new MetaExtOpt through the dialog. A button click in the "Content" column opens an
 * expression editor; text confirmed there is written to both the cell and the option. No edit or
 * row change is ever rejected.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.dev.fxext.control.ExpEditorDialog;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.grid.MetaExtOpt;

final class ExtOptGridListener implements IEnGridListener {

    ExtOptGridListener(final impl_ExtOptDialog dialog, final EnGridModel model) {
        this.dialog = dialog;
        this.model = model;
    }

    private impl_ExtOptDialog dialog = null;
    private EnGridModel       model  = null;

    @Override
    public final boolean fireValueChanging(final int rowIndex, final int colIndex, final Object oldValue, final Object newValue, final RefObject<String> message) {
        return true;
    }

    @Override
    public final void fireValueChanged(final int rowIndex, final int colIndex) {
        // The value is read back from the filter grid model, so the dialog receives the value as
        // stored after the edit.
        final EnGridModel filterModel = this.dialog.filterGrid.getModel();
        final EnGridColumn column = filterModel.getColumn(colIndex);
        final EnGridRow row = filterModel.getRow(rowIndex);
        final Object value = filterModel.getCell(rowIndex, colIndex).getValue();
        final MetaExtOpt opt = (MetaExtOpt) row.getUserData();
        this.dialog.fireAttributeChanged(opt, column.getKey(), value);
        // A change in column 0 also clears Content, in both the grid cell and the option, so the
        // old content does not stay with the new column-0 value.
        if (colIndex == 0) {
            filterModel.setValue(rowIndex, "Content", null, false);
            this.dialog.fireAttributeChanged(opt, "Content", null);
        }
    }

    @Override
    public final void fireRowChanged(final int rowIndex, final boolean isInsert, final boolean remove, final boolean up, final boolean down) {
        // Only an insert creates a MetaExtOpt. After any row change, including a removal or a
        // move, the row at rowIndex is selected.
        if (isInsert) {
            final MetaExtOpt opt = new MetaExtOpt();
            this.dialog.newRowAction(rowIndex, opt);
        }
        this.dialog.filterGrid.getSelectionModel().selectRow(rowIndex);
    }

    @Override
    public final void fireFocusRowChanged(final int oldFocusRow, final int newFocusRow) {
    }

    @Override
    public final void fireButtonClicked(final int rowIndex, final int colIndex) {
        final EnGridColumn column = this.model.getColumn(colIndex);
        final Object value = this.model.getCell(rowIndex, colIndex).getValue();

        // Buttons in other columns do nothing.
        if (column.getKey().equals("Content")) {
            final String label = StringTable.getString("General", "Formula");
            final ExpEditorDialog editor = new ExpEditorDialog(label, this.dialog.formKey, false);
            editor.setShowText(TypeConvertor.toString(value));
            editor.showAndWait();

            // Cancelling leaves the cell and the option unchanged. On OK the editor text is set on
            // the cell and reported to the dialog under the column's key.
            if (editor.isOK()) {
                this.model.setValue(rowIndex, colIndex, editor.getShowText(), false);
                final MetaExtOpt opt = (MetaExtOpt) this.model.getRow(rowIndex).getUserData();
                this.dialog.fireAttributeChanged(opt, column.getKey(), editor.getShowText());
            }
        }
    }

    @Override
    public boolean fireRowChanging(final int rowIndex, final boolean add, final boolean remove, final boolean up, final boolean down) {
        return true;
    }
}
