/*
 * Holds the row list and the insert position for appending one child column.
 * AppendChildColumnCallback and AppendChildColumnCellsCallback cast their argument to this type
 * and read rows and fromIndex. They then add exactly one cell to each row.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model;

import java.util.ArrayList;

final class AppendChildColumnArgs
{
	 public ArrayList<DesignGridRow2> rows;

	 private int topIndex;

	 public int fromIndex;

	 private int leafCount;

	 private DesignGridModel2 model;

	 public AppendChildColumnArgs(DesignGridModel2 model0, ArrayList<DesignGridRow2> rows0, int topIndex0, int columnIndex) {
        super();
        rows = null;
        topIndex = -1;
        fromIndex = -1;
        leafCount = 0;
        model = null;
        model = model0;
        rows = rows0;
        topIndex = topIndex0;
        fromIndex = columnIndex;
        // The child-column append always adds one leaf, so the count starts at 1 rather than being
        // passed in.
        leafCount = 1;
    }
}
