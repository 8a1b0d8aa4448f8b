/*
 * Gives each row leafCount new empty cells for a column insert, using an InsertColumnArgs. The
 * cells go either at the end of every row or at a fixed position in every row. This keeps each
 * row's cell count equal to the model's leaf column count.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model;

import java.util.ArrayList;

//插入列的不同处理Callback。处理不带数据的列的创建
final class InsertColumnCallback implements IDesignGridInsertColumnCallback
{
    private DesignGridModel2 model;

    InsertColumnCallback(DesignGridModel2 model0)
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
        int rowCount;

        // A leaf index of -1 means the new columns go after all existing ones, so fromIndex is
        // ignored in that branch.
        if (leafColumnIndex == -1)
        {
            rowCount = rows.size();
            for (int i = 0; i < rowCount; ++i)
            {
                rows.get(i).insertTail(leafColumnCount);
            }
        }
        else
        {
            rowCount = rows.size();
            for (int j = 0; j < rowCount; ++j)
            {
                // Each row gets the new cells at the same position. For example, fromIndex 2 with
                // leafCount 2 puts new cells at 2 and 3 and shifts the old cell at 2 to 4.
                rows.get(j).insertAt(columnIndex, leafColumnCount);
            }
        }
    }
}
