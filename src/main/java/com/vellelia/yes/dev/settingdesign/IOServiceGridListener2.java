/*
 * Keeps an IO service parameter grid in step with the design aspect's key set and editor.
 * Key-column edits update aspect.pkeys: fireValueChanging removes the old key, and
 * fireValueChanged adds the trimmed new key after prompting about an empty key or a key repeated
 * in another row. Deleting a row drops its column-0 key. A new row gets a generated key in column
 * 0 and a MetaPara holding that key as its user data. Every applied value or row change ends with
 * a DoCmd call on the aspect's editor, and key or value edits also go to aspect.callback when one
 * is set.
 */
package com.vellelia.yes.dev.settingdesign;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaPara;

final class IOServiceGridListener2 implements IEnGridListener {

    private EnGridModel model;
    private IOServiceDesignAspect aspect;

    IOServiceGridListener2(IOServiceDesignAspect aspect, EnGridModel model) {
        this.aspect = aspect;
        this.model = model;
    }

    /**
     * Never vetoes an edit; for the key column it removes the old key from pkeys, so that with
     * fireValueChanged adding the new one, renaming 'a' to 'b' leaves only 'b'.
     */
    public final boolean fireValueChanging(int row, int columnIndex, Object oldValue, Object newValue, RefObject<String> msg) {
        if (this.model.getColumn(columnIndex).getKey().equals("key")) {
            String key = TypeConvertor.toString(oldValue);
            this.aspect.pkeys.remove(key);
        }
        return true;
    }

    public final void fireValueChanged(int row, int columnIndex) {
        EnGridColumn col = this.model.getColumn(columnIndex);
        String key;
        Object value = this.model.getCell(row, columnIndex).getValue();
        if ((key = col.getKey()).equals("key")) {
            String text = TypeConvertor.toString(value).trim();
            // The trimmed text is written back to column 0, so ' id ' is stored as 'id'.
            this.model.setValue(row, 0, text, false);
            if (text.isEmpty()) {
                DialogUtil.showPromptDialog(StringTable.getString("General", "EmptyKey"));
            }
            // Scans every other row of this column, skipping empty cells and ignoring case, so
            // 'Id' matches 'ID'; the prompts only warn, and the key is still added below.
            int i = 0;
            while (i < this.model.getRowCount()) {
                if (i != row) {
                    final String id = TypeConvertor.toString(this.model.getCell(i, columnIndex).getValue());
                    if (!id.isEmpty() && id.equalsIgnoreCase(text)) {
                        DialogUtil.showPromptDialog(StringTable.getString("General", "RepeatKey"));
                    }
                }
                ++i;
            }
            this.aspect.pkeys.add(text);
        }
        // Only the key and value columns are forwarded to the callback, under those same names and
        // with the untrimmed cell value.
        if (this.aspect.callback != null) {
            if (key.equals("key")) {
                this.aspect.callback.callBack("key", value);
            } else if (key.equals("value")) {
                this.aspect.callback.callBack("value", value);
            }
        }
        DoCmd.doCmd(this.aspect.editor, this.aspect, new EmptyCmd());
    }

    public final void fireButtonClicked(int row, int columnIndex) {
    }

    @Override
    public final void fireFocusRowChanged(int oldRow, int newRow) {
    }

    @Override
    public final boolean fireRowChanging(int rowIndex, final boolean isNewRow, final boolean isDeletedRow, final boolean up, final boolean down) {
        // A new row is refused while ioServiceGrid has no selected row.
        if (isNewRow && this.aspect.ioServiceGrid.getSelectionModel().getSelectionRow() == null) {
            return false;
        }
        if (isDeletedRow) {
            // The key of a deleted row is read from column 0 and removed from pkeys before the row
            // goes away.
            this.aspect.pkeys.remove(this.model.getCell(rowIndex, 0).getValue());
        }
        return true;
    }

    @Override
    public final void fireRowChanged(final int row, final boolean isNewRow, final boolean isDeleteRow, final boolean up, final boolean down) {
        if (isNewRow) {
            final MetaPara para = new MetaPara();
            // The generated key is both shown in column 0 and stored in the row's MetaPara, so the
            // grid and the row's user data start with the same key.
            final String key = this.aspect.createParaKey();
            this.model.setValue(row, 0, key, false);
            para.setKey(key);
            this.model.getRow(row).setUserData(para);
        }
        DoCmd.doCmd(this.aspect.editor, this.aspect, new EmptyCmd());
    }
}
