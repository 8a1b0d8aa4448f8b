/*
 * Puts caller-supplied cells into each row for a column insert, using an InsertColumnArgs. It
 * places them either at the end of every row or at fromIndex. It follows the same branching as
 * InsertColumnCallback but reuses existing cells, so earlier removed cells can be restored in
 * place.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model;

import java.util.ArrayList;

final class InsertColumnCellsCallback implements IDesignGridInsertColumnCallback
{
    private DesignGridModel2 model;

    InsertColumnCellsCallback(DesignGridModel2 model0)
    {
        super();
        model = null;
        model = model0;
    }

    public final void processAllRows(Object objArgs, Object objParam)
    {
        InsertColumnArgs args = (InsertColumnArgs) objArgs;
        ArrayList<DesignGridRow2> rows = args.rows;
        int leafColumnIndex = args.columnIndex;
        int columnIndex = args.fromIndex;
        int leafColumnCount = args.leafCount;
        @SuppressWarnings("unchecked")
		ArrayList<DesignGridCell2[]> cellsArray = (ArrayList<DesignGridCell2[]>) objParam;
        int rowCount;
        int i;

        // As in InsertColumnCallback, -1 in columnIndex selects appending at the tail and ignores
        // fromIndex.
        if (leafColumnIndex == -1)
        {
            rowCount = rows.size();
            for (i = 0; i < rowCount; ++i)
            {
                rows.get(i).insertTail(leafColumnCount, cellsArray.get(i));
            }
        }
        else
        {
            rowCount = rows.size();
            for (i = 0; i < rowCount; ++i)
            {
                // Row i takes its cells from the i-th array of the list, in order, starting at
                // fromIndex.
                rows.get(i).insertAt(columnIndex, leafColumnCount, cellsArray.get(i));
            }
        }
    }
}
