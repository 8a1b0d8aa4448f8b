/*
 * Writes trace grid edits back to the MetaTrace kept as each row's user data by handing it to the
 * dialog's fireAttributeChanged with the column key and new value. Inserted rows first get a fresh
 * MetaTrace through the dialog's newRowAction. The Content column's button opens a formula editor,
 * and text the user accepts goes into both the cell and the trace. No value or row change is
 * vetoed.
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
import com.vellelia.yigo.meta.form.component.grid.MetaTrace;

/**
 * Copies edits in the grid cells into the MetaTrace held as each row's user data.
 */
final class TraceGridListener implements IEnGridListener {

    TraceGridListener(final impl_TraceCollectionDialog dialog, final EnGridModel model) {
        this.dialog = dialog;
        this.model = model;
    }

    private impl_TraceCollectionDialog dialog = null;
    private EnGridModel       model  = null;

    /**
     * Every edit is accepted and message is left unset, so no reason is ever reported.
     */
    @Override
    public final boolean fireValueChanging(final int rowIndex, final int colIndex, final Object oldValue, final Object newValue, final RefObject<String> message) {
        return true;
    }

    @Override
    public final void fireValueChanged(final int rowIndex, final int colIndex) {
        // Row, column and cell are all read from the model of the dialog's filterGrid, fetched
        // anew on each call.
        final EnGridModel filterModel = this.dialog.filterGrid.getModel();
        final EnGridColumn column = filterModel.getColumn(colIndex);
        final EnGridRow row = filterModel.getRow(rowIndex);
        final Object value = filterModel.getCell(rowIndex, colIndex).getValue();
        // This assumes each row's user data is the MetaTrace attached by newRowAction.
        final MetaTrace opt = (MetaTrace) row.getUserData();
        // The column key, not its index, tells the dialog which attribute of the trace changed.
        this.dialog.fireAttributeChanged(opt, column.getKey(), value);
    }

    @Override
    public final void fireRowChanged(final int rowIndex, final boolean isInsert, final boolean remove, final boolean up, final boolean down) {
        // Inserted rows get a new MetaTrace before anything reads the row's user data.
        if (isInsert) {
            final MetaTrace opt = new MetaTrace();
            this.dialog.newRowAction(rowIndex, opt);
        }
        // Selection follows the changed row after every row change, whether or not it was an
        // insert.
        this.dialog.filterGrid.getSelectionModel().selectRow(rowIndex);
    }

    @Override
    public final void fireFocusRowChanged(final int oldFocusRow, final int newFocusRow) {
    }

    @Override
    public final void fireButtonClicked(final int rowIndex, final int colIndex) {
        // Unlike fireValueChanged, the button path reads the model given to the constructor.
        final EnGridColumn column = this.model.getColumn(colIndex);
        final Object value = this.model.getCell(rowIndex, colIndex).getValue();

        // Only the Content column reacts to a click; buttons in other columns do nothing.
        if (column.getKey().equals("Content")) {
            final String label = StringTable.getString("General", "Formula");
            final ExpEditorDialog editor = new ExpEditorDialog(label, this.dialog.formKey, false);
            // The current cell value, turned to text by TypeConvertor.toString, seeds the editor.
            editor.setShowText(TypeConvertor.toString(value));
            editor.showAndWait();

            // On cancel, both the cell and the MetaTrace are left unchanged.
            if (editor.isOK()) {
                // The cell is updated first and the MetaTrace then gets the same editor text, so
                // grid and trace agree; on cancel neither changes.
                this.model.setValue(rowIndex, colIndex, editor.getShowText(), false);
                final MetaTrace opt = (MetaTrace) this.model.getRow(rowIndex).getUserData();
                this.dialog.fireAttributeChanged(opt, column.getKey(), editor.getShowText());
            }
        }
    }

    /**
     * Inserts, removals and moves are all allowed.
     */
    @Override
    public boolean fireRowChanging(final int rowIndex, final boolean add, final boolean remove, final boolean up, final boolean down) {
        return true;
    }
}
