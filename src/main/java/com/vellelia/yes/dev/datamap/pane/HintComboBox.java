/*
 * String combo box for a data map table that runs the inherited check and then lets the table
 * react through doHintComboSelectItem.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.editor.util.ComboBoxEx;

final class HintComboBox extends ComboBoxEx<String> {
    private DataMapBaseTable table;

    HintComboBox(DataMapBaseTable table) {
        super(true);
        this.table = table;
    }

    @Override
    public final void doCheck() {
        super.doCheck();
        this.table.doHintComboSelectItem();
    }
}
