/*
 * Gives every cell of the extra-options grid, whatever its row or column, a new
 * TextButtonCellFactory, so each cell is edited as text with a button.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.fxwd.engrid.factory.ICellFactory;
import com.vellelia.yes.fxwd.engrid.factory.ICellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextButtonCellFactory;

final class ExtOptCellFactoryProvider implements ICellFactoryProvider {

    ExtOptCellFactoryProvider(final impl_ExtOptDialog dialog) {
        this.dialog = dialog;
    }

    private impl_ExtOptDialog dialog = null;

    @Override
    public final ICellFactory getCellFactory(final int rowIndex, final int columnIndex) {
        return new TextButtonCellFactory();
    }
}
