/*
 * Adds one new empty cell to every row at the position in an InsertSiblingColumnArgs, so each row
 * keeps one cell per leaf column after a sibling column is inserted.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model;

import java.util.ArrayList;

final class InsertSiblingColumnCallback implements IDesignGridInsertSiblingColumnCallback
{
	private DesignGridModel2 model;

    InsertSiblingColumnCallback(DesignGridModel2 model0)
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
        int rowCount = rows.size();
        for (int i = 0; i <= rowCount - 1; i++) {
			// Cells at fromIndex and beyond shift right by one in every row.
			rows.get(i).insertAt(columnIndex, 1);
		}
    }
}
