/*
 * Picks the editor for each expand-filter grid cell from the integer in that row's "Type" cell;
 * the column index is not used. A 0 gives a searchable combo box over the shared items list, a 1
 * gives a text field with a button, and any other value gives a plain text field.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.dev.fxext.engrid.ComboBoxItemsProvider;
import com.vellelia.yes.fxwd.engrid.factory.ICellFactory;
import com.vellelia.yes.fxwd.engrid.factory.ICellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.SearchComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.TextButtonCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.collections.ObservableList;

final class GridColumnExpandFilterCellFactoryProvider implements ICellFactoryProvider {

    GridColumnExpandFilterCellFactoryProvider(final impl_GridColumnExpandFilterDialog dialog, final EnGridModel model, final ObservableList items) {
        this.dialog = dialog;
        this.model = model;
        this.items = items;
    }

    private impl_GridColumnExpandFilterDialog dialog = null;
    private EnGridModel                       model  = null;
    private ObservableList items = null;

    @Override
    public final ICellFactory getCellFactory(final int rowIndex, final int columnIndex) {
        ICellFactory result = null;
        // Example: a row whose Type is 1 gets a TextButtonCellFactory in every column; a Type of 5
        // falls to the default and gets a TextFieldCellFactory.
        final int type = TypeConvertor.toInteger(this.model.getCell(rowIndex, "Type").getValue());
        switch (type) {
            case 0:
                // Each call wraps the same items list in a new ComboBoxItemsProvider.
                result = new SearchComboBoxCellFactory(new ComboBoxItemsProvider(items));
                break;
            case 1:
                result = new TextButtonCellFactory();
                break;
            default:
                result = new TextFieldCellFactory();
                break;
        }
        return result;
    }
}
