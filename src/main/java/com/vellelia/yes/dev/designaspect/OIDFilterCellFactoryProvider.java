/*
 * Chooses the cell editor for a grid cell from the numeric source type held in the cell to its
 * left. Source type 1 gets a text field with a button, and every other value gets a plain text
 * field.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.fxwd.engrid.factory.ICellFactory;
import com.vellelia.yes.fxwd.engrid.factory.ICellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextButtonCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yigo.common.util.TypeConvertor;

final class OIDFilterCellFactoryProvider implements ICellFactoryProvider {
    private EnGridModel model;
    private OIDFilterDesignAspect aspect;

    OIDFilterCellFactoryProvider(OIDFilterDesignAspect aspect, EnGridModel model) {
        this.aspect = aspect;
        this.model = model;
    }

    @Override
    public ICellFactory getCellFactory(int row, int column) {
        // the column to the left holds the source type
        Integer sourceType = TypeConvertor.toInteger(this.model.getCell(row, column - 1).getValue());
        ICellFactory factory = null;
        // For example, a left cell holding 1 yields a TextButtonCellFactory, while 0, 2 or any
        // other integer yields a TextFieldCellFactory. The comparison unboxes sourceType, so the
        // left cell must convert to a non-null Integer and column must be at least 1.
        if (sourceType == 0) {
            factory = new TextFieldCellFactory();
        } else if (sourceType == 1) {
            factory = new TextButtonCellFactory();
        } else {
            factory = new TextFieldCellFactory();
        }
        return factory;
    }

}
