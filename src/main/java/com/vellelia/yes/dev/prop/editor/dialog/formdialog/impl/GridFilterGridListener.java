/*
 * Keeps the MetaFilterValue stored as each filter row's user data in step with the grid: every
 * cell edit is passed to the dialog's fireAttributeChanged under the column key, an inserted row
 * gets a new MetaFilterValue through newRowAction, and the RefValue button opens a formula editor
 * whose accepted text goes both into the cell and into the filter value. Edits and row changes are
 * never vetoed.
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
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilterValue;

final class GridFilterGridListener implements IEnGridListener {

    GridFilterGridListener(final impl_GridFilterDialog dialog, final EnGridModel model) {
        this.dialog = dialog;
        this.model = model;
    }

    private impl_GridFilterDialog dialog;
    private EnGridModel                       model;

    @Override
    public final boolean fireValueChanging(final int rowIndex, final int colIndex, final Object oldValue, final Object newValue, final RefObject<String> message) {
        return true;
    }

    @Override
    public final void fireValueChanged(final int rowIndex, final int colIndex) {
        // Edits are read from the dialog's filter grid model, while button clicks use the model
        // given to the constructor.
        final EnGridModel filterModel = this.dialog.filterGrid.getModel();
        final EnGridColumn column = filterModel.getColumn(colIndex);
        final EnGridRow row = filterModel.getRow(rowIndex);
        final Object value = filterModel.getCell(rowIndex, colIndex).getValue();
        final MetaFilterValue opt = (MetaFilterValue) row.getUserData();
        this.dialog.fireAttributeChanged(opt, column.getKey(), value);
        // A change in the first column clears the RefValue cell and reports the null to the
        // dialog, so the value entered for the former choice does not stay.
        if (colIndex == 0) {
            filterModel.setValue(rowIndex, "RefValue", null, false);
            this.dialog.fireAttributeChanged(opt, "RefValue", null);
        }
    }

    @Override
    public final void fireRowChanged(int rowIndex, final boolean isInsert, final boolean remove, final boolean up, final boolean down) {
        if (isInsert) {
            final MetaFilterValue value = new MetaFilterValue();
            this.dialog.newRowAction(rowIndex, value);
        }
        // The touched row is selected after every row change, inserted or not.
        this.dialog.filterGrid.getSelectionModel().selectRow(rowIndex);
    }

    @Override
    public final void fireFocusRowChanged(int oldFocusRow, int newFocusRow) {
    }

    @Override
    public final void fireButtonClicked(int rowIndex, int colIndex) {
        final EnGridColumn column = this.model.getColumn(colIndex);
        final Object value = this.model.getCell(rowIndex, colIndex).getValue();

        // Only the RefValue column opens the editor; buttons in other columns do nothing.
        if (column.getKey().equals("RefValue")) {
            final String label = StringTable.getString("General", "Formula");
            final ExpEditorDialog editor = new ExpEditorDialog(label, this.dialog.formKey, false);
            editor.setShowText(TypeConvertor.toString(value));
            editor.showAndWait();

            // On cancel neither the cell nor the filter value changes.
            if (editor.isOK()) {
                this.model.setValue(rowIndex, colIndex, editor.getShowText(), false);
                final MetaFilterValue opt = (MetaFilterValue) this.model.getRow(rowIndex).getUserData();
                this.dialog.fireAttributeChanged(opt, column.getKey(), editor.getShowText());
            }
        }
    }

    @Override
    public boolean fireRowChanging(int rowIndex, final boolean isInsert, final boolean remove, final boolean up, final boolean down) {
        return true;
    }
}
