/*
 * Watches the focus of the row count editor. When focus leaves, it calls the dialog's
 * changeListViewRow with the stored editor, grid and flag, the same call RowCountActionHandler
 * makes on an action. Gaining focus does nothing.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.tool;

import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.dev.tools.NumberEditor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class RowCountFocusHandler implements ChangeListener<Boolean> {
    private NumberEditor editor;
    private EnGridEx grid;
    private boolean flag;
    private SetLayoutPropertyDialog dialog;

    RowCountFocusHandler(SetLayoutPropertyDialog dialog, NumberEditor editor, EnGridEx grid, boolean flag) {
        super();
        this.dialog = dialog;
        this.editor = editor;
        this.grid = grid;
        this.flag = flag;
    }

    @Override
    public final void changed(ObservableValue value, Boolean oldValue, Boolean newValue) {
        // newValue is the focused state, so false means focus has just left.
        if (!newValue) {
            this.dialog.changeListViewRow(editor, grid, flag);
        }
    }
}
