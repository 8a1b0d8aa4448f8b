/*
 * When the row count editor fires an action, this hands the editor, grid and flag given at
 * construction to the dialog's changeListViewRow. RowCountFocusHandler makes the same call when
 * the editor loses focus.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.tool;

import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.dev.tools.NumberEditor;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class RowCountActionHandler implements EventHandler<ActionEvent> {
    private NumberEditor editor;

    private EnGridEx grid;

    private boolean flag;
    private SetLayoutPropertyDialog dialog;

    RowCountActionHandler(SetLayoutPropertyDialog dialog, NumberEditor editor, EnGridEx grid, boolean flag) {
        super();
        this.dialog = dialog;
        this.editor = editor;
        this.grid = grid;
        this.flag = flag;
    }

    @Override
    public final void handle(ActionEvent event) {
        this.dialog.changeListViewRow(editor, grid, flag);
    }
}
