/*
 * Watches edits in the dict view columns grid and rejects one that would give a row the same
 * non-empty "key" as another row, ignoring case. It shows a repeat-key prompt when it rejects an
 * edit. Every other callback accepts or ignores its event.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;

final class DictViewColumnsGridListener implements IEnGridListener {

    DictViewColumnsGridListener(final impl_DictViewColumnsDialog dialog) {
        this.dialog = dialog;
    }

    private impl_DictViewColumnsDialog dialog;

    @Override
    public final boolean fireValueChanging(final int rowIndex, final int colIndex, final Object oldValue, final Object newValue, final RefObject<String> msg) {
        // Only the column whose key is "key" is checked; edits to any other column are always
        // accepted.
        if (this.dialog.model.getColumn(colIndex).getKey().equals("key")) {
            final String newKey = TypeConvertor.toString(newValue);
            // An empty key is always accepted, so any number of rows may stay blank.
            if (newKey.isEmpty()) {
                return true;
            } else {
                for (int i = 0; i < this.dialog.model.getRowCount(); ++i) {
                    // The edited row is skipped, so changing only the case of a row's own key is
                    // allowed.
                    if (i != rowIndex) {
                        final String _key = TypeConvertor.toString(this.dialog.model.getCell(i, colIndex).getValue());
                        // Example: with "Name" in row 0, typing "name" into row 2 shows the prompt
                        // and returns false, and the edit is rejected.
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
    public void fireValueChanged(int rowIndex, int columnIndex) {

    }

    @Override
    public boolean fireRowChanging(int rowIndex, boolean add, boolean remove, boolean up, boolean down) {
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
