/*
 * Listens to the dropdown-item grid and works with its dialog. It rejects an "itemkey" edit that
 * would repeat another row's non-empty key, ignoring case. It passes accepted cell changes on to
 * the dialog and asks the dialog to set up each added row. A button click in the "onclick" column
 * opens a formula editor for that row's MetaDropdownItem, which the row carries as user data.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItem;

final class DropdownItemGridListener implements IEnGridListener {

    DropdownItemGridListener(final impl_DropdownItemDialog dialog) {
        this.dialog = dialog;
    }

    private impl_DropdownItemDialog dialog;

    @Override
    public final boolean fireValueChanging(final int rowIndex, final int colIndex, final Object oldValue, final Object newValue, final RefObject<String> msg) {
        // Same duplicate check as the other key grids: an empty key passes, the edited row itself
        // is skipped, and a clash shows a prompt and returns false to reject the edit.
        if (this.dialog.model.getColumn(colIndex).getKey().equals("itemkey")) {
            final String newKey = TypeConvertor.toString(newValue);
            if (newKey.isEmpty()) {
                return true;
            } else {
                for (int i = 0; i < this.dialog.model.getRowCount(); ++i) {
                    if (i != rowIndex) {
                        final String _key = TypeConvertor.toString(this.dialog.model.getCell(i, colIndex).getValue());
                        if (!_key.isEmpty() && _key.equalsIgnoreCase(newKey)) {
                            DialogUtil.showPromptDialog(StringTable.getString("General", "RepeatKey"));
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    @Override
    public final void fireValueChanged(final int rowIndex, final int colIndex) {
        this.dialog.fireValueChangedEvent(rowIndex, colIndex);
    }

    @Override
    public final boolean fireRowChanging(int rowIndex, boolean add, boolean remove, boolean up, boolean down) {
        return true;
    }

    @Override
    public final void fireRowChanged(int rowIndex, final boolean added, final boolean remove, final boolean up, final boolean down) {
        // Only inserts reach the dialog; removals and moves are not passed on.
        if (added) {
            this.dialog.newRowAction(rowIndex);
        }
    }

    @Override
    public final void fireFocusRowChanged(int oldFocusRow, int newFocusRow) {

    }

    @Override
    public final void fireButtonClicked(final int rowIndex, final int colIndex) {
        final EnGridRow row = this.dialog.model.getRow(rowIndex);
        if (this.dialog.model.getColumn(colIndex).getKey().equals("onclick")) {
            // The row's user data must be a MetaDropdownItem, or this cast throws.
            final MetaDropdownItem item = (MetaDropdownItem) row.getUserData();
            MetaBaseScript script = item.getOnClick();
            // A missing script becomes a new one named "OnClick" so the editor has something to
            // show. The item only gets it through the formula dialog's eventHandler, after OK.
            if (script == null) {
                script = new MetaBaseScript("OnClick");
            }

            final String label = StringTable.getString("General", "Set");
            // The reference is not kept: the formula dialog shows itself from its constructor and
            // writes the edited script into item.
            final DropdownItemFormulaDialog formulaDialog = new DropdownItemFormulaDialog(this, dialog.form, label, script, item);
        }
    }
}
