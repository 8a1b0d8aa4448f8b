/*
 * Grid listener for the impl_EmbedVarsDialog model that checks edits before they land.
 * fireValueChanging looks up the edited column's key and, for "key", scans every other row for the
 * same text, ignoring case. A clash shows the RepeatKey prompt and returns false to refuse the
 * edit. The remaining callbacks accept or ignore everything.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;

/**
 * Keeps keys in the "key" column unique regardless of case; blank keys are exempt.
 */
final class EmbedVarsGridListener implements IEnGridListener {

    EmbedVarsGridListener(final impl_EmbedVarsDialog dialog) {
        this.dialog = dialog;
    }

    private impl_EmbedVarsDialog dialog;

    @Override
    public final boolean fireValueChanging(final int rowIndex, final int colIndex, final Object oldValue, final Object newValue, final RefObject<String> msg) {
        // Columns are matched by key rather than index, so edits in other columns skip the check.
        if (this.dialog.model.getColumn(colIndex).getKey().equals("key")) {
            final String newKey = TypeConvertor.toString(newValue);
            // An empty key passes straight through and is never compared against other rows.
            if (newKey.isEmpty()) {
                return true;
            } else {
                for (int i = 0; i < this.dialog.model.getRowCount(); ++i) {
                    // The row being edited is left out, so keeping the same key is allowed.
                    if (i != rowIndex) {
                        final String _key = TypeConvertor.toString(this.dialog.model.getCell(i, colIndex).getValue());
                        // For example, with "Name" in row 0, typing "name" in row 2 is rejected,
                        // while stored blank keys are skipped.
                        if (!_key.isEmpty() && _key.equalsIgnoreCase(newKey)) {
                            DialogUtil.showPromptDialog(StringTable.getString("General", "RepeatKey"));
                            return false;
                        }
                    }
                }
            }
        }
        // Reached for non-key columns and for keys that match no other row.
        return true;
    }

    @Override
    public void fireValueChanged(int rowIndex, int columnIndex) {

    }

    @Override
    public boolean fireRowChanging(int rowIndex, boolean add, boolean remove, boolean up, boolean down) {
        // Row inserts, removals and moves are all allowed without checks.
        return true;
    }

    @Override
    public void fireRowChanged(int rowIndex, boolean add, boolean remove, boolean up, boolean down) {

    }

    @Override
    public void fireFocusRowChanged(int oldFocusRow, int newFocusRow) {

    }

    @Override
    public void fireButtonClicked(int rowIndex, int columnIndex) {

    }
}
