/*
 * Adds one new empty cell to every row at the column index carried by an AppendChildColumnArgs.
 * This keeps each row's cell count equal to the grid's leaf column count after a child column is
 * appended.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model;

import java.util.ArrayList;

final class AppendChildColumnCallback implements IDesignGridAppendChildColumnCallback
{
	private DesignGridModel2 model;

    AppendChildColumnCallback(DesignGridModel2 model0)
    {
        super();
        model = null;
        model = model0;
    }

    public final void processAllRows(Object objArgs, Object objParam)
    {
        AppendChildColumnArgs args = (AppendChildColumnArgs) objArgs;
        ArrayList<DesignGridRow2> rows = args.rows;
        int columnIndex = args.fromIndex;
        int rowCount = rows.size();
        for (int i = 0; i <= rowCount - 1; i++) {
			// Each row grows by exactly one. Cells at fromIndex and beyond shift right by one, so
			// existing column indexes past that point move up by one.
			rows.get(i).insertAt(columnIndex, 1);
		}
    }
}
