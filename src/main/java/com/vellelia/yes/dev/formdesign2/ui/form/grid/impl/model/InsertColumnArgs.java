/*
 * Carries the rows, the insert positions and the number of leaf columns for inserting columns.
 * InsertColumnCallback and InsertColumnCellsCallback read rows, columnIndex, fromIndex and
 * leafCount from it to add leafCount cells to each row.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model;

import java.util.ArrayList;

final class InsertColumnArgs
{
    public ArrayList<DesignGridRow2> rows;

    public int columnIndex;

    public int fromIndex;

    public int leafCount;

    private DesignGridModel2 model;

    public InsertColumnArgs(DesignGridModel2 model0, ArrayList<DesignGridRow2> rows0, int leafColumnIndex, int columnIndex, int leafColumnCount)
    {
        super();
        model = null;
        model = model0;
        rows = rows0;
        // Parameter and field names cross over here. The field columnIndex receives
        // leafColumnIndex and acts as the -1 append-at-tail flag, while fromIndex receives
        // columnIndex and is the actual insert position.
        this.columnIndex = leafColumnIndex;
        fromIndex = columnIndex;
        leafCount = leafColumnCount;
    }
}
