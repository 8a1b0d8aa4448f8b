/*
 * Puts one caller-supplied cell into every row at the position in an InsertSiblingColumnArgs. It
 * matches InsertSiblingColumnCallback but reuses existing cells instead of creating new ones.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model;

import java.util.ArrayList;

final class InsertSiblingColumnCellsCallback implements IDesignGridInsertSiblingColumnCallback
{
	private DesignGridModel2 model;

    InsertSiblingColumnCellsCallback(DesignGridModel2 model0)
    {
        super();
        model = null;
        model = model0;
    }

    public final void processAllRows(Object objArgs, Object objParam)
    {
        InsertSiblingColumnArgs args = (InsertSiblingColumnArgs) objArgs;
        ArrayList<DesignGridRow2> rows = args.rows;
        int columnIndex = args.fromIndex;
        @SuppressWarnings("unchecked")
		ArrayList<DesignGridCell2[]> cellsArray = (ArrayList<DesignGridCell2[]>) objParam;
        int rowCount = rows.size();
        for (int i = 0; i <= rowCount - 1; i++) {
			// Only element 0 of row i's array is inserted, since the count is 1.
			rows.get(i).insertAt(columnIndex, 1, cellsArray.get(i));
		}
    }
}
