/*
 * Inserts one existing cell into every row at the column index carried by an
 * AppendChildColumnArgs. It works like AppendChildColumnCallback, but it takes the cells from the
 * caller instead of creating them, so previously built cells can be put back.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model;

import java.util.ArrayList;

final class AppendChildColumnCellsCallback implements IDesignGridAppendChildColumnCallback
{
	private DesignGridModel2 model;

    AppendChildColumnCellsCallback(DesignGridModel2 model0)
    {
        super();
        model = null;
        model = model0;
    }

    public final void processAllRows(Object objArgs, Object objParam)
    {
        AppendChildColumnArgs args = (AppendChildColumnArgs) objArgs;
        ArrayList<DesignGridRow2> rows = args.rows;
        @SuppressWarnings("unchecked")
		ArrayList<DesignGridCell2[]> cellsArray = (ArrayList<DesignGridCell2[]>) objParam;
        int columnIndex = args.fromIndex;
        int rowCount = rows.size();
        for (int i = 0; i <= rowCount - 1; i++) {
			// Only element 0 of each row's array is used, because the count passed is 1.
			rows.get(i).insertAt(columnIndex, 1, cellsArray.get(i));
		}
    }
}
